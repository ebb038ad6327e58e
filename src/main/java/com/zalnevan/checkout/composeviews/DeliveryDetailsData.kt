/*
 * Bundles a ticket type's icon, text and description Ints with an optional formatted delivery
 * date.
 */
package com.zalnevan.checkout.composeviews

internal data class DeliveryDetailsData(
    val ticketTypeIcon: Int,
    val ticketTypeText: Int,
    val ticketTypeDescription: Int,
    val deliveryDateFormatted: String?
)
