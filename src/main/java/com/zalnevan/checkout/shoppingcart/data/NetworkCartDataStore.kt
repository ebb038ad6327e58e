package com.zalnevan.checkout.shoppingcart.data

/**
 * Same text as the tag passed directly to logUnexpectedErrors.
 */
private const val TAG = "NetworkCartDataStore"
