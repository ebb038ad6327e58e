/*
 * Cart entry shown as unavailable; a null eventId makes its row tap do nothing.
 */
package com.zalnevan.checkout.cart.view

data class UnavailableItem(
    val cartItemId: String,
    val listingId: String,
    val eventId: String?,
    val eventImageUrl: String?,
    val eventName: String?,
    val formattedEventDate: String?,
    val quantity: Int
)
