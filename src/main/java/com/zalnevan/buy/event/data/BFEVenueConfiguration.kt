/*
 * Holds one venue configuration's data, such as seating zones, a map and static image URLs, with
 * sectionZoneMetas kept as an untyped Gson JsonObject tree.
 */
package com.zalnevan.buy.event.data

import com.google.gson.JsonObject

/**
 * Every property is nullable except hasTicketRecommendation, so readers must null-check the rest.
 */
data class BFEVenueConfiguration(
    val active: Boolean?,
    val attributes: BFEAttributes?,
    val blendedIndicator: Boolean?,
    val description: String?,
    val generalAdmissionOnly: Boolean?,
    val hasTicketRecommendation: Boolean,
    val id: String?,
    val isSectionMapped: Boolean?,
    val map: BFEMap?,
    val seatLevelDataIndicator: Boolean?,
    val seatingZones: List<BFESeatingZone>?,
    val sectionZoneMetas: JsonObject?,
    val staticImageCompleteUrl: String?,
    val staticImageUrl: String?,
    val venueConfigurationVersion: String?,
    val venueId: String?
)
