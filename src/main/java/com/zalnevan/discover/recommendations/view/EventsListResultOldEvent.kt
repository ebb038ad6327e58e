/*
 * Three states for a list of core-model events: still loading, nothing found, or the loaded list.
 */
package com.zalnevan.discover.recommendations.view

import com.zalnevan.core.models.Event

sealed class EventsListResultOldEvent {
    object Loading : EventsListResultOldEvent()
    object Empty : EventsListResultOldEvent()
    data class Success(val eventsList: List<Event>) : EventsListResultOldEvent()
}
