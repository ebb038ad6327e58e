/*
 * Outcomes of deleting cart items: the cart's state after deletion, an emptied-cart variant with
 * the same fields, and two field-less objects for a cart lookup miss and an unspecified error.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.CartType
import com.zalnevan.checkout.shoppingcart.usecase.model.Item

sealed class DeleteItemsFromCartResult {
    data class Success(
        val cartType: CartType,
        val cartId: String,
        val availableItems: List<Item>,
        val unavailableItems: List<Item>,
        val subtotal: String,
        val totalQuantity: Int,
    ) : DeleteItemsFromCartResult() {
        /**
         * Nested in Success but extending the sealed base directly, so an is-Success check does
         * not match it.
         */
        data class EmptyCart(
            val cartType: CartType,
            val cartId: String,
            val availableItems: List<Item>,
            val unavailableItems: List<Item>,
            val subtotal: String,
            val totalQuantity: Int,
        ) : DeleteItemsFromCartResult()
    }

    sealed class Failure: DeleteItemsFromCartResult() {
        object RetrieveCart: DeleteItemsFromCartResult()
        object Unknown : DeleteItemsFromCartResult()
    }
}
