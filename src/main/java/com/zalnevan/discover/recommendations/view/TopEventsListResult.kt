/*
 * States for the top-events list, which holds the usecase package's Event type rather than the
 * core model.
 */
package com.zalnevan.discover.recommendations.view

import com.zalnevan.discover.recommendations.usecase.Event

sealed class TopEventsListResult {
    data class Success(val topEvents: List<Event>) : TopEventsListResult()
    object Loading : TopEventsListResult()
    object Error: TopEventsListResult()
}
