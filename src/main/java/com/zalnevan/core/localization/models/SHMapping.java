package com.zalnevan.core.localization.models;

public class SHMapping {
    /** The default currency code. */
    private static final String DEFAULT_CURRENCY_CODE = "USD";

    /** Configured currency code; null falls back to the parent. */
    private String currencyCode;

    /** The configuration's parent. */
    private transient SHMapping mParentConfiguration;

    /**
     * Returns the currency code for the mapping.
     * @return The currency code.
     */
    public String getCurrencyCode() {
        // USD applies only when neither this instance nor any ancestor sets a code. An empty
        // string set at any level is returned instead.
        return (currencyCode == null) ?
                ((mParentConfiguration == null) ? DEFAULT_CURRENCY_CODE
                : mParentConfiguration.getCurrencyCode()) : currencyCode;
    }

    /**
     * Sets the parent used by the getters for unset values.
     * @param shm The parent instance.
     * @return This instance.
     */
    public SHMapping withParent(SHMapping shm) {
        mParentConfiguration = shm;
        return this;
    }
}
