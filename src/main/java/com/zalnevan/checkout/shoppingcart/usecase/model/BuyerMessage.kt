/*
 * Holds one message for the buyer as a header and body text.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class BuyerMessage(
    val header: String,
    val message: String
)
