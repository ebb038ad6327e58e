/*
 * Outcomes of GoToCheckoutRequest: Success carries the cart snapshot, and the Failure cases
 * separate new unavailable items, a failed data-store call and a missing checkout cart id.
 */
package com.zalnevan.checkout.shoppingcart.usecase.usecases

import com.zalnevan.checkout.shoppingcart.usecase.model.Item

sealed class GoToCheckoutRequestResult {
    data class Success(
        val cartId: String,
        val availableItems: List<Item>,
        val unavailableItems: List<Item>,
        val subtotal: String,
        val totalQuantity: Int
    ) : GoToCheckoutRequestResult()

    sealed class Failure : GoToCheckoutRequestResult() {
        object NewUnavailableItems : GoToCheckoutRequestResult()
        object Unknown : GoToCheckoutRequestResult()
        object RetrieveCart : GoToCheckoutRequestResult()
    }
}
