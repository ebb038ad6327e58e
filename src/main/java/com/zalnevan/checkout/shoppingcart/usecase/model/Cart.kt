/*
 * Summarizes one cart: optional id, its type, optional formatted price, total quantity.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

data class Cart(
    val id: String?,
    val cartType: CartType,
    val formattedPrice: String?,
    val totalQuantity: Int
)
