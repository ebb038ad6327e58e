/*
 * Holds venue location fields, and turns a null numeric id into an empty string id.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class Venue internal constructor(
    id: Int?,
    val name: String,
    val city: String,
    val zipCode: String,
    val state: String,
    val country: String,
) {
    val id: String = id?.toString() ?: ""
}
