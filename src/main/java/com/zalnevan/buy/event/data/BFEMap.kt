/*
 * Holds map settings: mapFormatId and mapType strings plus five nullable boolean flags, where null
 * stays distinct from false.
 */
package com.zalnevan.buy.event.data

data class BFEMap (
        val mapFormatId: String?,
        val mapType: String?,
        val rowOverlaySwitch: Boolean?,
        val rowScrubbing: Boolean?,
        val sectionScrubbing: Boolean?,
        val viewFromSection: Boolean?,
        val virtualRealityEnabled: Boolean?
)
