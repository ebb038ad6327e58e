/*
 * Bundles an event, its filter attributes, its venue configuration and raw Gson section-zone
 * metadata, and each of these may be null.
 */
package com.zalnevan.buy.event.domain

import com.google.gson.JsonObject

data class EventPageData(val event: ExtendedEvent?,
                         val filterAttributes: FilterAttributes?,
                         val venueConfiguration: ExtendedVenueConfiguration?,
                         val sectionZoneMetas: JsonObject?)
