/*
 * Holds an item id with optional listing, event, currency and quantity values.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class UpdateItem(
    val itemId: String,
    val listingId: String? = null,
    val eventId: String? = null,
    val currency: String? = null,
    val quantity: Int? = null,
)
