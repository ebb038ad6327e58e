/*
 * Groups three optional filter objects and an optional ticket total into one value; any field may
 * be null.
 */
package com.zalnevan.buy.event.data

data class BFEEventMetaResponse(
    val deliveryFilter: BFEDeliveryFilter?,
    val quantityFilter: BFEQuantityFilter?,
    val seatFeatureFilter: BFESeatFeatureFilter?,
    val totalTickets: Int?
)
