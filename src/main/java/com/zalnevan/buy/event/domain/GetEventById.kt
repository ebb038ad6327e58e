package com.zalnevan.buy.event.domain

class GetEventById(private val eventDataStore: EventDataStore) {
    /**
     * Passes every argument unchanged, nulls included, straight to the data store.
     */
    suspend operator fun invoke(
        eventId: String?,
        lang: String?,
        shStoreId: String?,
        sourceIds: List<String>?
    ) : SubEvent =
        eventDataStore.getEventById(eventId, lang, shStoreId, sourceIds)
}
