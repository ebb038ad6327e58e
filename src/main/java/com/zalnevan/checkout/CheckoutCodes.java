/*
 * Request codes for activities that checkout starts for a result, grouped by thousands: the 1000s
 * for contact and billing address, the 2000s for payment, 3000 for fulfillment and 4000 for
 * discount. All nine values are distinct.
 */
package com.zalnevan.checkout;

/**
 * Central location for storing activity request codes used by Checkout modules
 */
public class CheckoutCodes {
    public static final int REQUEST_CODE_MISSING_CONTACT = 1000;
    public static final int REQUEST_CODE_MISSING_PAYMENT = 2000;
    public static final int REQUEST_CODE_SELECT_PAYMENT = 2001;
    public static final int REQUEST_CODE_CREATE_CREDIT_CARD = 2002;
    public static final int REQUEST_CODE_UPDATE_CREDIT_CARD = 2003;
    public static final int REQUEST_CODE_SELECT_FULFILLMENT = 3000;
    public static final int REQUEST_CODE_SELECT_DISCOUNT = 4000;
    public static final int REQUEST_CODE_SELECT_CONTACT = 1001;
    public static final int REQUEST_CODE_SELECT_BILLING_ADDRESS = 1002;
}
