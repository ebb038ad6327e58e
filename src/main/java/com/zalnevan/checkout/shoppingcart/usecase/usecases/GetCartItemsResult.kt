/*
 * Outcome of loading cart items: either a success with items split by availability, a subtotal
 * kept as text and a total quantity, or a bare failure.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.Item

sealed class GetCartItemsResult {
    data class Success(
        val cartType: CartType,
        val cartId: String,
        val availableItems: List<Item>,
        val unavailableItems: List<Item>,
        val subtotal: String,
        val totalQuantity: Int
    ) : GetCartItemsResult()

    object Failure : GetCartItemsResult()
}
