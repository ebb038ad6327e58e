/*
 * Holds one section's metadata, with only the center coordinates declared var so they can change
 * after construction.
 */
package com.zalnevan.feature.seatmap.usecase.models

data class SectionMetaData(
    val sectionId: String,
    val name: String?,
    val path: String?,
    val color: String?,
    val zoneId: String?,
    var sectionCenterX: Double?,
    var sectionCenterY: Double?
)
