package com.zalnevan.buy.event.data

/**
 * Any of the three parts may be null independently of others.
 */
data class BFEEventInfoResponse(
    val event: BFEEvent?,
    val performersDetails: List<BFEPerformersDetail>?,
    val venueConfigurations: BFEVenueConfigurations?
)
