/*
 * Value type for one add-on row; equality compares all five fields.
 */
package com.zalnevan.checkout.cart.view

data class Addon(val id: String, val name: String, val formattedEventDate: String?, val eventTypeImageUrl: String?, val venueName: String)
