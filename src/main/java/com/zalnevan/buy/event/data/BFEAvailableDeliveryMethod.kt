/*
 * Delivery method entry with an optional display name and a required type id.
 */
package com.zalnevan.buy.event.data

data class BFEAvailableDeliveryMethod(
        val deliveryMethodDisplayName: String?,
        val deliveryTypeId: String
) {}
