/*
 * A grouping's id and name, compared by identity, not as a data class.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class Grouping(
    val id: Int,
    val name: String
)
