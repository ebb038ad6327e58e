/*
 * Read-only cart snapshot whose currency is never null, defaulting to "USD".
 */
package com.zalnevan.checkout.cart.usecase.model

class Cart(
    val id: String?,
    val totalQuality: Int,
    val formattedPrice: String?,
    currency: String? = "USD",
    val cartItems: List<CartItem>,
) {
    /**
     * An explicit null also resolves to "USD", not only an omitted argument.
     */
    val currency = currency ?: "USD"
}
