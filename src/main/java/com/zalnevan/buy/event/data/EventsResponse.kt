/*
 * Wraps a result count and a nullable list of event records.
 */
package com.zalnevan.buy.event.data

data class EventsResponse(val numFound: Int, val events: List<EventResponse>?)
