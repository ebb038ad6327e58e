package com.zalnevan.home.usecase

import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeRepository
import com.zalnevan.home.ext.buildCustomDateRange
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.zalnevan.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.CancellationException

/**
 * Build the events for you for the home page.
 * Events that are not GEO_POPULAR come first; when there are fewer than 3 of them,
 * the GEO_POPULAR events after the first 3 are appended. At most 3 events are shown
 * below the title item.
 */
class GetEventsForYou(private val repository: HomeRepository,private val errorReporter: ErrorReporter) {

    suspend operator fun invoke(position: Int = 6,dateRange: DateRange): Flow<Result<List<HomeItem>>> {
        try {
            val range = dateRange.buildCustomDateRange()
            val resp = repository.getRecommendationEvents(range)
            val recommendationEvents = arrayListOf<Event>()
            // When getEvents() is null the list stays empty and the result is a failure.
            resp.events.let { events ->
                recommendationEvents.addAll(events.filter { event -> event.algorithm != "GEO_POPULAR" })
                // With 1 other event and 5 GEO_POPULAR events, popular events 3 and 4 are
                // appended, giving 3.
                if (recommendationEvents.size < 3) {
                    val popularEvents =
                        events.filter { event -> event.algorithm == "GEO_POPULAR" }
                    // With 3 or fewer GEO_POPULAR events, none are appended.
                    if (popularEvents.size > 3) {
                        recommendationEvents.addAll(popularEvents.subList(3, popularEvents.size))
                    }
                }
            }
            return if (recommendationEvents.isNotEmpty()) {
                val homeItems = arrayListOf<HomeItem>()
                // The title item is added only when at least one event exists, and it always comes
                // first.
                homeItems.add(
                    HomeItem(
                        R.string.home_recommended_title,
                        HomeItem.TITLE_HEADER,
                        position
                    )
                )
                homeItems.addAll(
                    recommendationEvents.take(3).map {
                        HomeItem(
                            it,
                            HomeItem.EVENT,
                            position
                        )
                    }
                )
                flowOf(Result.success(homeItems))
            } else {
                flowOf(Result.failure(Exception("No events for UK")))
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            // Any other exception here, including one from building the date range, is reported and
            // turned into a failure result.
            errorReporter.logHandledException(ex)
            return flowOf(Result.failure(Exception("Error: + ${ex.localizedMessage}")))
        }
    }
}
