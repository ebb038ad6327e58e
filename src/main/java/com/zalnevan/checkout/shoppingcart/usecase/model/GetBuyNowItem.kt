/*
 * Value-equal data class bundling a listing, event, currency and quantity.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class GetBuyNowItem(
    val listingId: String,
    val eventId: String,
    val currency: String,
    val quantity: Int
)
