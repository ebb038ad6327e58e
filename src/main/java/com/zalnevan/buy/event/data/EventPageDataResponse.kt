/*
 * Holds one event page payload; all four parts are nullable, and sectionZoneMetas stays raw JSON.
 */
package com.zalnevan.buy.event.data

import com.google.gson.JsonObject

data class EventPageDataResponse(
    val event: ExtendedEvent?,
    val filterAttributes: FilterAttributes?,
    val venueConfiguration: ExtendedVenueConfiguration?,
    val sectionZoneMetas: JsonObject?
)
