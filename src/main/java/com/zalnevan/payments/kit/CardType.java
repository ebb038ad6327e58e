package com.zalnevan.payments.kit;

/**
 * Card brands, each with its display name, the code the payments API stores for it and the length
 * of its security code. BANK_CARD is what an unrecognised number or code resolves to.
 */
public enum CardType {
    VISA("Visa", "1", 3),
    MASTERCARD("MasterCard", "2", 3),
    AMERICAN_EXPRESS("American Express", "3", 4),
    DISCOVER("Discover", "4", 3),
    DINERS_CLUB("Diners Club", "5", 3),
    BANK_CARD("Card", "0", 3),
    PAYPAL("PayPal", "PP", 0),
    GOOGLE_PAYMENTS("Google Pay", "GP", 0);

    private final String name;
    private final String value;
    private final int maxCVVLength;

    CardType(String name, String value, int maxCVVLength) {
        this.name = name;
        this.value = value;
        this.maxCVVLength = maxCVVLength;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getMaxCVVLength() {
        return maxCVVLength;
    }

    /** A number whose prefix names no known brand fails the prefix check. */
    public boolean isError() {
        return this == BANK_CARD;
    }

    /** The type whose display name matches, ignoring case (Braintree's card type names). */
    public static CardType fromName(String name) {
        for (CardType type : values()) {
            if (type.name.equalsIgnoreCase(name)) return type;
        }
        return BANK_CARD;
    }

    /** The type stored under the given code. */
    public static CardType fromString(String value) {
        for (CardType type : values()) {
            if (type.value.equals(value)) return type;
        }
        return BANK_CARD;
    }
}
