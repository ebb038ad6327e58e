/*
 * Carries one event record as received, before mapping to the domain model.
 */
package com.zalnevan.buy.event.data

/**
 * Only id and venue are non-null; all other fields may be absent.
 */
data class EventResponse(
        val id: String,
        val name: String?,
        val eventDateLocal: String?,
        val ticketInfo: TicketInfo?,
        val groupings: List<Grouping>?,
        val categories: List<Category>?,
        val performers: List<Performer>?,
        val displayAttributes: DisplayAttributes?,
        val venue: SubVenue,
        val sourceId: String?,
        val externalWebURI: String?,
        val dynamicAttributes: List<BFEDynamicAttribute>?,
        val geos: List<Geo>?

)
