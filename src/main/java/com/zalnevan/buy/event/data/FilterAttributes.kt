/*
 * Bundles three filters: quantity, seat feature and delivery, each of which may be null.
 */
package com.zalnevan.buy.event.data

data class FilterAttributes (
    val quantityFilter: QuantityFilter?,
    val seatFeatureFilter: SeatFeatureFilter?,
    val deliveryFilter: DeliveryFilter?
)
