/*
 * A name and value pair, compared by identity, not as a data class.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class DynamicAttribute(
    val name: String,
    val value: String
)
