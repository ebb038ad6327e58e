package com.zalnevan.core.localization.models;

public class SHLegal {
    /** Default legal terms URL. */
    private static final String DEFAULT_LEGAL_TERMS_URL = "https://www.ticketsite.example/legal";

    /** Default privacy policy URL. */
    private static final String DEFAULT_PRIVACY_POLICY_URL = "https://www.ticketsite.example/legal/?section=pp";

    /** Default user agreement URL. */
    private static final String DEFAULT_USER_AGREEMENT_URL = "https://www.ticketsite.example/legal/?section=ua";

    /** Configured URLs; null falls back to the parent. */
    private String privacyPolicyURL;
    private String legalTermsURL;
    private String userAgreementURL;

    /** The configuration's parent. */
    private transient SHLegal mParentConfiguration;

    /**
     * Returns the URL for the legal terms.
     * @return The URL as a string.
     */
    public String getLegalTermsURL() {
        // An empty string is non-null and is returned as is. Only null falls through to the parent
        // and then to the built-in default. The privacy policy and user agreement URLs follow the
        // same rule.
        return (legalTermsURL == null) ?
                ((mParentConfiguration == null) ?
                        DEFAULT_LEGAL_TERMS_URL
                        : mParentConfiguration.getLegalTermsURL()) : legalTermsURL;
    }

    /**
     * Returns the URL of the privacy policy.
     * @return The URL as a string.
     */
    public String getPrivacyPolicyURL() {
        return (privacyPolicyURL == null) ?
                ((mParentConfiguration == null) ?
                        DEFAULT_PRIVACY_POLICY_URL
                        : mParentConfiguration.getPrivacyPolicyURL()) : privacyPolicyURL;
    }

    /**
     * Returns the URL of the user agreement.
     * @return The URL as a string.
     */
    public String getUserAgreementURL() {
        return (userAgreementURL == null) ?
                ((mParentConfiguration == null) ?
                        DEFAULT_USER_AGREEMENT_URL
                        : mParentConfiguration.getUserAgreementURL()) : userAgreementURL;
    }

    /**
     * Sets the parent used by the getters for unset values.
     * @param shlg The parent instance.
     * @return This instance.
     */
    public SHLegal withParent(SHLegal shlg) {
        // The link is transient, so Java serialization drops it and the parent must be set again
        // after deserializing.
        mParentConfiguration = shlg;
        return this;
    }
}
