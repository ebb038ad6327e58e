/*
 * Outcome of a delete-items-from-cart call. Both success variants carry the same cart snapshot
 * (id, available and unavailable items, subtotal as text, total quantity), and the two failure
 * objects carry no data.
 */
package com.zalnevan.checkout.cart.usecase

import com.zalnevan.checkout.cart.usecase.model.Item

sealed class DeleteItemsFromCartResult {
    data class Success(
        val cartId: String,
        val availableItems: List<Item>,
        val unavailableItems: List<Item>,
        val subtotal: String,
        val totalQuantity: Int
    ) : DeleteItemsFromCartResult()

    /**
     * This variant has the same fields as Success, so callers can tell the two apart only by type.
     */
    data class SuccessEmptyCart(
        val cartId: String,
        val availableItems: List<Item>,
        val unavailableItems: List<Item>,
        val subtotal: String,
        val totalQuantity: Int
    ) : DeleteItemsFromCartResult()

    object IllegalArguments : DeleteItemsFromCartResult()

    object UnknownFailure : DeleteItemsFromCartResult()
}
