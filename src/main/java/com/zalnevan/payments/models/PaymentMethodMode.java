/*
 * Holds the two mode strings that PaymentInstrumentList matches against PayPal modes.
 */
package com.zalnevan.payments.models;

public class PaymentMethodMode
{
    public static final String MODE_PAYABLE = "PAYABLE";
    public static final String MODE_RECEIVABLE = "RECEIVABLE";
}
