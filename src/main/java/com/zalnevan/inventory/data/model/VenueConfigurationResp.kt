/*
 * Holds one venue configuration as parsed from JSON, keeping the map and section metas as raw Gson
 * JsonObject trees.
 */
package com.zalnevan.inventory.data.model

import com.google.gson.JsonObject

/**
 * Nullable types mark the fields that may be absent, and seatingZones falls back to an empty list
 * when constructed without it.
 */
data class VenueConfigurationResp(
        val id: Int,
        val venueId : Int,
        val seatingZones : List<SeatingZoneResp> = emptyList(),
        val staticImageCompleteUrl: String,
        val venueConfigurationVersion: Int,
        val map: JsonObject,
        val description: String?,
        val active: Boolean,
        val staticImageUrl: String?,
        val generalAdmissionOnly: Boolean,
        val isSectionMapped: Boolean,
        val sectionZoneMetas: JsonObject?)
