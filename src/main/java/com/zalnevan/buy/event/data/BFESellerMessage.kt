/*
 * Holds a seller message's header, type and text, each of them nullable.
 */
package com.zalnevan.buy.event.data

data class BFESellerMessage(
    val header: String?,
    val messageType: String?,
    val message: String?
)
