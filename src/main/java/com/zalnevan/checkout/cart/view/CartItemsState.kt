/*
 * Snapshot of the cart screen; isCartEmpty is true only when both item lists are empty, with
 * addons ignored, so the default state counts as empty.
 */
package com.zalnevan.checkout.cart.view

data class CartItemsState(
    val cartId: String = "",
    val availableItems: List<CartItem> = emptyList(),
    val unavailableItems: List<UnavailableItem> = emptyList(),
    val subtotalQuantity: SubtotalQuantity? = null,
    val addons: List<Addon> = emptyList(),
    val isLoading: Boolean = false,
    val goToCheckoutRequest: Boolean = false,
) {
    val isCartEmpty: Boolean
        get() {
            return availableItems.isEmpty() && unavailableItems.isEmpty()
        }

    data class SubtotalQuantity(
        val subtotal: String,
        val quantity: Int
    )
}
