/*
 * Models each outcome of a top-events fetch as a closed hierarchy: a success carrying events, two
 * error kinds, empty, and loading.
 */
package com.zalnevan.widgets.events.usecase

import com.zalnevan.widgets.events.usecase.entities.Event

sealed class TopEventsResult {

    data class Success(val events: List<Event>) : TopEventsResult()
    sealed class Error : TopEventsResult() {
        object Server : Error()
        object Other : Error()
    }

    object Empty : TopEventsResult()
    object Loading : TopEventsResult()
}
