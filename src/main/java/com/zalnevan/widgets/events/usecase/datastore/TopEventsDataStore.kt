/*
 * Suspend contract through which a data source supplies the top-events result.
 */
package com.zalnevan.widgets.events.usecase.datastore

import com.zalnevan.widgets.events.usecase.TopEventsResult

interface TopEventsDataStore {

    suspend fun getTopEvents(): TopEventsResult
}
