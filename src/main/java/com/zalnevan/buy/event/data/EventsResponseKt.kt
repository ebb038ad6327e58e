/*
 * Maps response records to domain models; an events response yields at most one sub-event, taken
 * from its first event.
 */
@file:JvmName("EventsResponseKt")

package com.zalnevan.buy.event.data

import com.zalnevan.buy.event.domain.SubEvent

/**
 * Null when events is null or empty; any events after the first are dropped.
 */
fun EventsResponse.toModel(): SubEvent? =
    if (this.events.isNullOrEmpty()) null
    else {
        with(this.events!![0]) {
            // Missing name becomes "", sourceId "0", dynamicAttributes and geos empty lists.
            SubEvent(
                id,
                name ?: "",
                eventDateLocal,
                ticketInfo?.toModel(),
                groupings?.map { it.toModel() },
                categories?.map { it.toModel() },
                performers?.map { it.toModel() },
                displayAttributes?.toModel(),
                venue.toModel(),
                sourceId ?: "0",
                externalWebURI,
                dynamicAttributes ?: emptyList(),
                geos?.map { it.toModel() } ?: emptyList()
            )
        }
    }

/**
 * Copies fields one-to-one into the domain type of the same name.
 */
fun TicketInfo.toModel() =
    com.zalnevan.buy.event.domain.TicketInfo(
        minPrice,
        maxPrice,
        minListPrice,
        maxListPrice,
        totalTickets,
        totalPostings,
        currencyCode
    )

fun SubVenue.toModel() = com.zalnevan.buy.event.domain.SubVenue(country, state)
