/*
 * Holds one immutable snapshot of the checkout cart, the buy-later cart, their totals, loading
 * flags and a checkout-ready flag; the defaults describe an empty, idle cart with no id.
 */
package com.zalnevan.checkout.shoppingcart.view.viewmodels

import com.zalnevan.checkout.shoppingcart.view.models.Addon
import com.zalnevan.checkout.shoppingcart.view.models.CartItem
import com.zalnevan.checkout.shoppingcart.view.models.UnavailableItem

data class CartItemsState(
    val cartId: String = "",
    val availableItems: List<CartItem> = emptyList(),
    val unavailableItems: List<UnavailableItem> = emptyList(),
    val subtotalQuantity: SubtotalQuantity = SubtotalQuantity("", 0),
    val addons: List<Addon> = emptyList(),
    val buyLaterItems: List<CartItem> = emptyList(),
    val unavailableBuyLaterItems: List<UnavailableItem> = emptyList(),
    val checkoutTotalQuantity: Int = 0,
    val buyLaterTotalQuantity: Int = 0,
    val isLoading: Boolean = false,
    val isProgressBarLoading: Boolean = false,
    val goToCheckoutRequest: Boolean = false,
) {
    data class SubtotalQuantity(
        val subtotal: String,
        val quantity: Int,
    )

    fun isAvailableItemsEmpty() = availableItems.isEmpty()

    /**
     * The checkout cart counts as empty only when both the available and the unavailable lists are
     * empty.
     */
    fun isCheckoutCartEmpty() = availableItems.isEmpty() && unavailableItems.isEmpty()

    /**
     * Checks only buyLaterItems, so a buy-later cart that holds only unavailable items still
     * reports empty.
     */
    fun isBuyLayerEmpty() = buyLaterItems.isEmpty()
}
