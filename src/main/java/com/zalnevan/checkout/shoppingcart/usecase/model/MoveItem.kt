/*
 * Value-equal data class holding only the id of an item.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class MoveItem(
    val itemId: String
)
