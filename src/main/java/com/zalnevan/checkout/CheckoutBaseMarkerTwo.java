package com.zalnevan.checkout;

/**
 * Empty marker class for the checkout module.
 */
public abstract class CheckoutBaseMarkerTwo {
}
