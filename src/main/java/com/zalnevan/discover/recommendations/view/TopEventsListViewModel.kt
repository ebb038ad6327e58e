/*
 * Turns recommended events for a date range into loading, success and error UI states.
 */
package com.zalnevan.discover.recommendations.view

import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.discover.recommendations.usecase.GetRecommendedEvents
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

public class TopEventsListViewModel(
    getRecommendedEvents: GetRecommendedEvents
) {
    /**
     * Each call returns a new flow that emits Loading first, then one Success per list; an
     * upstream exception ends it with a single Error. The map type argument widens Success to the
     * sealed type so that Loading and Error can be emitted too.
     */
    private val recommendedEventsFlow: (DateRange) -> Flow<TopEventsListResult> = { dateRange ->
        getRecommendedEvents(dateRange)
            .map<_, TopEventsListResult> { TopEventsListResult.Success(it) }
            .onStart { emit(TopEventsListResult.Loading) }
            .catch { emit(TopEventsListResult.Error) }
    }
}
