/*
 * Holds a non-null list of available delivery methods, which may still be empty.
 */
package com.zalnevan.buy.event.domain

data class DeliveryFilter(val availableDeliveryMethods: List<AvailableDeliveryMethod>)
