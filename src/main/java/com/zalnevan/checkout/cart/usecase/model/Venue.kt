/*
 * Stores venue details, turning the nullable Int id into a String: 42 gives "42", null gives an
 * empty string.
 */
package com.zalnevan.checkout.cart.usecase.model

class Venue(id: Int?,
            val name: String,
            val city: String,
            val zipCode: String,
            val state: String,
            val country: String
) {
    val id: String = id?.toString() ?: ""
}
