/*
 * Result of loading cart items. Success holds the cart snapshot with the subtotal as a string, and
 * Failure carries no detail.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.model.Item

sealed class GetCartItemsResult {
    data class Success(
        val cartId: String,
        val availableItems: List<Item>,
        val unavailableItems: List<Item>,
        val subtotal: String,
        val totalQuantity: Int
    ) : GetCartItemsResult()

    object Failure : GetCartItemsResult()
}
