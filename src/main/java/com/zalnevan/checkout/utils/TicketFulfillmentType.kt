/*
 * The ticket fulfillment kinds that TicketFulfillmentTypeHelper can return for display.
 */
package com.zalnevan.checkout.utils

enum class TicketFulfillmentType {
    INSTANT_DOWNLOAD,
    E_TICKET,
    PHYSICAL,
    SEASON_CARD
}
