/*
 * A name and value pair, compared by identity, not as a data class.
 */
package com.zalnevan.checkout.cart.usecase.model

class DynamicAttribute(
    val name: String,
    val value: String
)
