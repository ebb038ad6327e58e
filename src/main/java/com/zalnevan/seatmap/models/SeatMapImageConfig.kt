/*
 * Identifies the seat map image for one venue configuration version at a zoom level.
 */
package com.zalnevan.seatmap.models

data class SeatMapImageConfig(
    val venueId : String,
    val venueConfigId : String,
    val venueConfigVersion : String,
    val zoomLevel : Int
)
