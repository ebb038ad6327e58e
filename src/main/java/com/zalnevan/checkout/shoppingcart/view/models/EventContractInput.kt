/*
 * Bundles an event identifier with the cart flow it applies to.
 */
package com.zalnevan.checkout.shoppingcart.view.models

import com.zalnevan.checkout.shoppingcart.view.utils.CartFlow

data class EventContractInput(
    val eventId: String,
    val flow: CartFlow
)
