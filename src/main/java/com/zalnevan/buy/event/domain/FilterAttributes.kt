/*
 * Groups the quantity, delivery and seat-feature filters; each one may be null.
 */
package com.zalnevan.buy.event.domain

data class FilterAttributes(
    val quantityFilter: QuantityFilter?,
    val deliveryFilter: DeliveryFilter?,
    val seatFeatureFilter: SeatFeatureFilter?)
