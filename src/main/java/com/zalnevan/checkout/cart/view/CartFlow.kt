/*
 * Names each cart flow and pairs it with its string flow key.
 */
package com.zalnevan.checkout.cart.view

enum class CartFlow(val flow: String) {
    TICKET_DETAILS("cart_ticket_details"),
    EVENT_LISTINGS("cart_event_listings"),
    DEFAULT("")
}
