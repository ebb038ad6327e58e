/*
 * Three payload-free outcomes; callers match on CartModified, EmptyCart or Other.
 */
package com.zalnevan.checkout.shoppingcart.view.models

sealed class TicketDetailsResult {
    object CartModified: TicketDetailsResult()
    object EmptyCart: TicketDetailsResult()
    object Other: TicketDetailsResult()
}
