/*
 * Returns recommended events for a date range by delegating straight to the injected data store,
 * with no filtering or mapping.
 */
package com.zalnevan.discover.recommendations.usecase

import com.zalnevan.core.models.dates.DateRange
import kotlinx.coroutines.flow.Flow

public class GetRecommendedEvents(
    private val recommendedEventsDataStore: RecommendedEventsDataStore
) {
    operator fun invoke(dateRange: DateRange): Flow<List<Event>> =
        recommendedEventsDataStore.list(dateRange)
}
