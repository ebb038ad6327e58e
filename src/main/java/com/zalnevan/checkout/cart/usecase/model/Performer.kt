/*
 * A performer's string id and name, compared by identity, not as a data class.
 */
package com.zalnevan.checkout.cart.usecase.model

class Performer(
    val id: String,
    val name: String
)
