/*
 * Holds an event's game type and event type as nullable strings.
 */
package com.zalnevan.buy.event.data

data class EventAttributes(
    val gameType: String?,
    val eventType: String?
)
