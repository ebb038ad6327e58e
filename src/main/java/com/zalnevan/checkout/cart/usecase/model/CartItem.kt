/*
 * Cart line for a listing and event; itemId and itemType default to null.
 */
package com.zalnevan.checkout.cart.usecase.model

class CartItem(
    val itemId: String? = null,
    val listingId: String,
    val eventId: String,
    val quantity: Int,
    val itemType: ItemType? = null
)
