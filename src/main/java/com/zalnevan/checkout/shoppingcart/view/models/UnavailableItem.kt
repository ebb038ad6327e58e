/*
 * Plain value holder: required cart item and listing ids, nullable event display fields, and a
 * quantity.
 */
package com.zalnevan.checkout.shoppingcart.view.models

data class UnavailableItem(
    val cartItemId: String,
    val listingId: String,
    val eventId: String?,
    val eventImageUrl: String?,
    val eventName: String?,
    val formattedEventDate: String?,
    val quantity: Int
)
