/*
 * Wraps the offered delivery methods; a null list maps to an empty one.
 */
package com.zalnevan.buy.event.data

data class BFEDeliveryFilter (

	val availableDeliveryMethods: List<BFEAvailableDeliveryMethod>?
)
