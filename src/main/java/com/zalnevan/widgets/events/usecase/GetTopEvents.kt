/*
 * Exposes the top-events lookup as a callable use case that forwards to the injected data store.
 */
package com.zalnevan.widgets.events.usecase

import com.zalnevan.widgets.events.usecase.datastore.TopEventsDataStore

class GetTopEvents(private val topEventsDataStore: TopEventsDataStore) {

    suspend operator fun invoke(): TopEventsResult = topEventsDataStore.getTopEvents()
}
