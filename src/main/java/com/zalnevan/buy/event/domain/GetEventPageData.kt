/*
 * Fetches page data for one event by delegating straight to EventDataStore; a null result is
 * passed through.
 */
package com.zalnevan.buy.event.domain

class GetEventPageData(private val eventDataStore: EventDataStore) {
    suspend operator fun invoke(eventId: String) : EventPageData? =
        eventDataStore.getEventPageData(eventId)
}
