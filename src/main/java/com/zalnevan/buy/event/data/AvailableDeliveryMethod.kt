/*
 * Delivery method with a required type id and an optional display name.
 */
package com.zalnevan.buy.event.data

data class AvailableDeliveryMethod(
        val deliveryTypeId: String,
        val deliveryMethodDisplayName: String?
) {
}
