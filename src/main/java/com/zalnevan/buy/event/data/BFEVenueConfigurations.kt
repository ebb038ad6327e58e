/*
 * Wraps a nullable list of BFEVenueConfiguration entries, so a null list and an empty list can
 * both occur.
 */
package com.zalnevan.buy.event.data

data class BFEVenueConfigurations(
    val venueConfiguration: List<BFEVenueConfiguration>?
)
