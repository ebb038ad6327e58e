/*
 * Pairs a header with a message body as one read-only value.
 */
package com.zalnevan.checkout.cart.usecase.model

class BuyerMessage(
    val header: String,
    val message: String,
)
