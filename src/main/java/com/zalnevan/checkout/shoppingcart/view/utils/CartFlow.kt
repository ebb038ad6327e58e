/*
 * Each constant carries a flow string kept separate from its enum name.
 */
package com.zalnevan.checkout.shoppingcart.view.utils

enum class CartFlow(val flow: String) {
    TICKET_DETAILS("cart_ticket_details"),
    EVENT_LISTINGS("cart_event_listings"),
    DEFAULT("")
}
