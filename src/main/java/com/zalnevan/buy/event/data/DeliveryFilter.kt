/*
 * Holds the non-null list of delivery methods that are available.
 */
package com.zalnevan.buy.event.data

data class DeliveryFilter(
    val availableDeliveryMethods: List<AvailableDeliveryMethod>
)
