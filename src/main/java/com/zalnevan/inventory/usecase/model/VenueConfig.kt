/*
 * Serializable venue config; map and sectionZoneMetas stay as raw Gson JSON trees, and version
 * falls back to 0 when not supplied.
 */
package com.zalnevan.inventory.usecase.model

import com.google.gson.JsonObject
import java.io.Serializable

data class VenueConfig(
    val id: Int,
    val description: String?,
    val venueId: Int,
    val active: Boolean,
    val staticImageUrl: String?,
    val generalAdmissionOnly: Boolean,
    val isSectionMapped: Boolean,
    val version: Int = 0,
    val map: JsonObject,
    val venueZones: List<VenueZone>,
    val sectionZoneMetas: JsonObject?
): Serializable
