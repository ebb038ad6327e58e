/*
 * Holds nullable map format and type strings plus five non-null boolean flags.
 */
package com.zalnevan.buy.event.data

data class VenueMap(
    val mapFormatId: String?,
    val mapType: String?,
    val rowOverlaySwitch: Boolean,
    val viewFromSection: Boolean,
    val virtualRealityEnabled: Boolean,
    val sectionScrubbing: Boolean,
    val rowScrubbing: Boolean,
)
