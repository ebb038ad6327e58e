/*
 * Fetches recommended events for a date range and builds a top-events home item of at most three
 * events, preferring those whose algorithm is GEO_POPULAR. The repository call runs inside invoke,
 * so the returned single-value flow already holds the outcome. An empty selection becomes a
 * failure, cancellation is rethrown so the coroutine can stop, and other exceptions are reported
 * and returned as failure.
 */
package com.zalnevan.home.usecase

import com.zalnevan.api.domains.recommendations.core.GetEventRecommendationsResp
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeRepository
import com.zalnevan.home.ext.buildCustomDateRange
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.CancellationException

class GetTopEvents(
    private val repository: HomeRepository,
    private val errorReporter: ErrorReporter,
) {
    suspend operator fun invoke(
        position: Int = 4,
        dateRange: DateRange
    ): Flow<Result<Any?>> {
        return try {
            val result: GetEventRecommendationsResp = repository.getRecommendationEvents(
                dateRange.buildCustomDateRange()
            )
            val topEvents = arrayListOf<Event>()
            result.events?.let {
                val geoEvents = it.filter { it.algorithm == "GEO_POPULAR" }
                topEvents.addAll(geoEvents)
                // if less than 3 geo events, it will pull from other algorithms
                if(topEvents.size < 3) {
                    val otherEvents = it.filter { it.algorithm != "GEO_POPULAR"}
                    // Example: with 1 geo event and 5 others, subList(3, 5) adds the fourth and
                    // fifth others, giving 3. With 3 or fewer others, nothing is added.
                    if(otherEvents.size > 3) {
                        topEvents.addAll(otherEvents.subList(3, otherEvents.size))
                    }
                }
            }
            if(topEvents.isNotEmpty()) {
                // take(3) caps the list, so with three or more geo events only the first three geo
                // events are shown.
                flowOf(Result.success(HomeItem(topEvents.take(3), HomeItem.TOP_EVENTS_LIST, position)))
            } else flowOf(Result.failure(Exception("No events for UK")))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            errorReporter.logHandledException(e)
            flowOf(Result.failure(Exception("Error: + ${e.localizedMessage}")))
        }
    }
}
