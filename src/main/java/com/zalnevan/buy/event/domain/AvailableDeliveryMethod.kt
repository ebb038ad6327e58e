/*
 * Describes one delivery option with a required type id and an optional display name.
 */
package com.zalnevan.buy.event.domain

data class AvailableDeliveryMethod(val deliveryTypeId: String,
                                   val deliveryMethodDisplayName: String?)
