package com.zalnevan.home.usecase

import com.zalnevan.api.domains.recommendations.core.GetEventRecommendationsResp
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeRepository
import com.zalnevan.home.ext.buildCustomDateRange
import com.zalnevan.home.ext.filterRecommendedEvents
import com.zalnevan.home.ext.takeMaxResults
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.zalnevan.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.CancellationException

/**
 * Use case for fetching recommended events.
 * This use case handles fetching recommended events based on a custom date range,
 * filtering and deduplicating them, and creating a recommended events carousel.
 *
 * @param repository The repository to fetch recommended events from.
 * @param errorReporter The reporter for handled exceptions.
 */
class GetRecommendedEvents(
    private val repository: HomeRepository,
    private val errorReporter: ErrorReporter
) {
    /**
     * Generates a list of home items for the recommended events carousel.
     *
     * @param position The position of the carousel in the home items list.
     * @param item The carousel home item containing the events.
     * @return A list of home items.
     */
    private fun generateHomeItems(position: Int, item: HomeItem): List<HomeItem> {
        // The header goes first with the carousel's order value, so this list order keeps it above
        // the carousel.
        return arrayListOf(
            // Add a header for the recommended events carousel.
            HomeItem(
                R.string.explore_recommended_events,
                HomeItem.TITLE_HEADER,
                position
            ),
            item
        )
    }

    /**
     * Fetches recommended events based on a custom date range and radius.
     *
     * @param dateRange The date range to fetch events for.
     * @param radius The radius to search for events within.
     * @return A [GetEventRecommendationsResp] object containing the recommended events.
     */
    private suspend fun getEvents(
        dateRange: DateRange,
        radius: Int
    ): GetEventRecommendationsResp {
        // The caller's range is not sent as given. It is replaced by the result of
        // buildCustomDateRange.
        return repository.getRecommendationEvents(
            dateRange.buildCustomDateRange(),
            radius
        )
    }

    /**
     * Invokes the use case to fetch recommended events.
     *
     * @param position The position of the carousel in the home items list.
     * @param dateRange The date range to fetch events for.
     * @param radius The radius to search for events within.
     * @return A [Result] containing a list of home items or an exception.
     */
    suspend operator fun invoke(
        position: Int,
        dateRange: DateRange,
        radius: Int = RADIUS
    ): Flow<Result<List<HomeItem>>> = try {
        // Fetch recommended events.
        val events = mutableListOf<Event>()
        // The first pass uses the given radius, which defaults to 50.
        var result = getEvents(dateRange, radius)

        // Filter and add the recommended events to the list.
        events.filterRecommendedEvents(result.events, MAX_HOME_ITEMS)

        // If the number of events is not sufficient, fetch more events with a wider radius.
        if (events.size < MAX_HOME_ITEMS) {
            // The wider pass runs only when the first pass left fewer than seven events. Its
            // results go into the same list. For example, radius 50 becomes 250.
            result = getEvents(dateRange, radius * RADIUS_MULTIPLIER)
            events.filterRecommendedEvents(result.events, MAX_HOME_ITEMS)
        }

        // Check if events are not empty.
        if (events.isNotEmpty()) {
            // Deduplicate events.
            val seenEvents = HashSet<String>()
            // HashSet.add returns false for an id already seen. This keeps only the first
            // occurrence and preserves order, which matters because both passes can return the
            // same events. The result is then capped at seven again.
            val dedupedEvents = events.filter { event ->
                seenEvents.add(event.id)
            }
                .takeMaxResults(maxResults = MAX_HOME_ITEMS)

            flowOf(
                Result.success(
                    generateHomeItems(
                        position,
                        HomeItem(
                            ArrayList(dedupedEvents),
                            HomeItem.RECOMMENDED_EVENTS,
                            position
                        )
                    )
                )
            )
        } else {
            // Failure here means neither radius produced a usable event.
            flowOf(Result.failure<List<HomeItem>>(Exception("No recommended events")))
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // An exception in either fetch discards events already gathered from the first pass and
        // returns a failure.
        errorReporter.logHandledException(e)
        flowOf(Result.failure<List<HomeItem>>(Exception("Error: + ${e.localizedMessage}")))
    }

    /**
     * RADIUS is also the default radius for invoke, and RADIUS_MULTIPLIER scales it only for the
     * second pass.
     */
    companion object {
        /** The maximum number of results to return. */
        private const val MAX_RESULT = 20
        /** The maximum number of home items to display. */
        private const val MAX_HOME_ITEMS = 7
        /** The initial radius to search for events within. */
        private const val RADIUS = 50
        /** The radius multiplier to use when fetching more events. */
        private const val RADIUS_MULTIPLIER = 5
    }
}
