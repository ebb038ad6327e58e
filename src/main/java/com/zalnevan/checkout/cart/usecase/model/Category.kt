/*
 * A category's id and name, compared by identity, not as a data class.
 */
package com.zalnevan.checkout.cart.usecase.model

class Category(
    val id: Int,
    val name: String
)
