/*
 * Signals to callers that an order has no items needing a secure entry token.
 */
package com.zalnevan.orders.details.data

class SecureEntryException: Exception()
