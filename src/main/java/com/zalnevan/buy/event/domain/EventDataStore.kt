/*
 * Declares two suspending lookups, one for a sub-event and one for page data, and both return
 * nullable results that callers must handle.
 */
package com.zalnevan.buy.event.domain

interface EventDataStore {
    suspend fun getEventById(
        eventId: String,
        lang: String,
        shStoreId: String,
        sourceIds: List<String>
    ): SubEvent?

    suspend fun getEventPageData(eventId: String): EventPageData?
}
