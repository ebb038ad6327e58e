/*
 * Holds display data for one add-on; its date and image may be absent.
 */
package com.zalnevan.checkout.shoppingcart.view.models

data class Addon(
    val id: String,
    val name: String,
    val formattedEventDate: String?,
    val eventTypeImageUrl: String?,
    val venueName: String
)
