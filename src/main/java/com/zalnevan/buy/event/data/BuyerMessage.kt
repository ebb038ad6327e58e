/*
 * Holds a buyer-facing message as a header, a type and body text, each nullable.
 */
package com.zalnevan.buy.event.data

data class BuyerMessage(
    val header: String?,
    val messageType: String?,
    val message: String?
)
