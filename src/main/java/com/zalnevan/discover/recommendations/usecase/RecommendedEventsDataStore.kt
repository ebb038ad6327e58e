package com.zalnevan.discover.recommendations.usecase

import com.zalnevan.core.models.dates.DateRange
import kotlinx.coroutines.flow.Flow

public interface RecommendedEventsDataStore {
    /**
     * Event here is the usecase package's own type, not com.zalnevan.core.models.Event.
     */
    fun list(dataRange: DateRange): Flow<List<Event>>
}
