/*
 * Top-events response: a result count and a list of events that may be null.
 */
package com.zalnevan.widgets.events.data.network

import com.zalnevan.widgets.events.usecase.entities.Event

import java.io.Serializable

data class NetworkTopEventsResponse(
        val numFound: Int,
        val events: List<Event>?
) : Serializable
