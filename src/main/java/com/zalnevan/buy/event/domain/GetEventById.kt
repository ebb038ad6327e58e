/*
 * Forwards an event lookup, unchanged, to EventDataStore and returns its SubEvent, or null.
 */
package com.zalnevan.buy.event.domain

class GetEventById(private val eventDataStore: EventDataStore) {
    /**
     * Declared as the invoke operator and suspending, so callers call the instance like a function
     * from a coroutine.
     */
    suspend operator fun invoke(
        id: String,
        langContext: String,
        shStoreId: String,
        showEventsWithSourceIds: List<String>
    ) : SubEvent? =
        eventDataStore.getEventById(id, langContext, shStoreId, showEventsWithSourceIds)
}
