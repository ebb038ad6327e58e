/*
 * Bundles one cart item with a CartFlow value as a single input.
 */
package com.zalnevan.checkout.shoppingcart.view.models

import com.zalnevan.checkout.shoppingcart.view.utils.CartFlow

data class TicketDetailsContractInput(
    val cartItem: CartItem,
    val flow: CartFlow
)
