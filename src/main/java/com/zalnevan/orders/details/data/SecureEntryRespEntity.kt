/*
 * Wraps a SecureEntryResp with its order id and an expiration value.
 */
package com.zalnevan.orders.details.data

data class SecureEntryRespEntity (val orderId: String, val expiration: Long, val secureEntryResp: SecureEntryResp)
