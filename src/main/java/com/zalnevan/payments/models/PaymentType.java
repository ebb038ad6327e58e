/*
 * Lists payment types, each tied to a lowercase string code that fromString maps back to the
 * constant.
 */
package com.zalnevan.payments.models;

public enum PaymentType
{
    CREDIT_CARD("creditcard"),
    PAYPAL("paypal"),
    ACH("ach"),
    CHECK("check"),
    LARGE_SELLER_CHECK("largesellercheck"),
    BT_PAYPAL("btpaypal"),
    BT_GOOGLE_PAYMENTS("btandroidpay"),
    UNRECOGNIZED("unrecognized");

    private final String mVal;

    PaymentType(String val)
    {
        mVal = val;
    }

    /**
     * Case-insensitive linear scan: "PayPal" yields PAYPAL, while null or unmatched text yields
     * UNRECOGNIZED, never null.
     */
    public static PaymentType fromString(String value)
    {
        if (value != null)
        {
            for (PaymentType e : PaymentType.values())
            {
                if (value.equalsIgnoreCase(e.getValue()))
                {
                    return e;
                }
            }
        }

        return UNRECOGNIZED;
    }

    public String getValue()
    {
        return mVal;
    }
}
