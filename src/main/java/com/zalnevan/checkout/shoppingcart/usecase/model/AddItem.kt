/*
 * Holds the listing, event, currency and quantity for one item to add.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class AddItem(
    val listingId: String,
    val eventId: String,
    val currency: String,
    val quantity: Int
)
