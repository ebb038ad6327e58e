/*
 * Holds the map format, type and display flags for a venue.
 */
package com.zalnevan.buy.event.domain

data class VenueMap(
    val mapFormatId: String?,
    val viewFromSection: Boolean,
    val virtualRealityEnabled: Boolean,
    val mapType: String?
)
