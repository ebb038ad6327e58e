/*
 * Immutable data for one event, where every field except id, name and dynamicAttributes may be
 * null, so callers must handle missing values.
 */
package com.zalnevan.buy.event.domain

import com.zalnevan.buy.event.data.BFEDynamicAttribute

data class SubEvent(
    val id: String,
    val name: String,
    val eventDateLocal: String?,
    val ticketInfo: TicketInfo?,
    val groupings: List<Grouping>?,
    val categories: List<Category>?,
    val performers: List<Performer>?,
    val displayAttributes: DisplayAttributes?,
    val venue: SubVenue?,
    val sourceId: String?,
    val externalWebURI: String?,
    val dynamicAttributes: List<BFEDynamicAttribute>,
    val geos: List<Geo>?
)
