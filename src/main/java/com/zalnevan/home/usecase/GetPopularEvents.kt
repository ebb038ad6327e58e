package com.zalnevan.home.usecase

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeRepository
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.zalnevan.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/**
 * Use case for fetching popular events.
 * This use case handles the creation of a popular events carousel.
 *
 * @param repository The repository to fetch popular events from.
 * @param errorReporter The reporter for handled exceptions.
 */
class GetPopularEvents(
    private val repository: HomeRepository,
    private val errorReporter: ErrorReporter
) {
    /**
     * Generates a list of home items representing the popular events carousel.
     *
     * @param position The position of the popular events carousel in the home items list.
     * @param item The carousel home item containing the events.
     * @return A list of home items.
     */
    private fun generateHomeItems(position: Int, item: HomeItem): List<HomeItem> {
        // The header goes first and the carousel second. Both carry the same order value, so only
        // their place in this list puts the header above the carousel.
        return arrayListOf(
            // Add a header for the popular events carousel.
            HomeItem(
                R.string.explore_popular_events,
                HomeItem.TITLE_HEADER_WITH_ACTION,
                position
            ),
            item
        )
    }

    /**
     * Invokes the use case to fetch popular events.
     *
     * @param position The position of the popular events carousel in the home items list.
     * @param dateRange The date range to fetch events for.
     * @param isAllLocation Whether events are searched for all locations.
     * @param latLng The latitude and longitude of the user's location.
     * @param radius The radius to search for events within.
     * @param start The starting index for pagination.
     * @param includeEmptyInventory Whether events without inventory are included.
     * @return A [Result] containing a list of home items or an exception.
     */
    suspend operator fun invoke(
        position: Int,
        dateRange: DateRange,
        isAllLocation: Boolean,
        latLng: LatLng,
        radius: Number,
        start: Int = 0,
        includeEmptyInventory: Boolean = false
    ): Flow<Result<List<HomeItem>>> = try {
        // Latitude and longitude are passed separately. Unless the caller overrides them, start is
        // 0 and events without inventory are left out.
        val result =
            repository.getPopularEvents(
                dateRange,
                isAllLocation,
                latLng.latitude,
                latLng.longitude,
                radius,
                start,
                includeEmptyInventory = includeEmptyInventory
            )

        // A null events list and an empty one end in the same "No popular events" failure, so
        // callers cannot tell them apart.
        result.events?.let { e ->
            if (e.isNotEmpty()) {
                // Only a non-empty list gives success: a header item followed by a carousel
                // holding every returned event, both at the given position.
                flowOf(
                    Result.success(
                        generateHomeItems(
                            position,
                            HomeItem(
                                data = e,
                                type = HomeItem.POPULAR_EVENTS_LIST,
                                position = position
                            )
                        )
                    )
                )
            } else {
                // An empty list is reported as a failure rather than as an empty carousel.
                flowOf(Result.failure<List<HomeItem>>(Exception("No popular events")))
            }
        } ?: flowOf(Result.failure<List<HomeItem>>(Exception("No popular events")))
    } catch (e: Exception) {
        // Any exception from the repository call is logged here and returned as a failed Result
        // instead of being thrown to the caller.
        errorReporter.logHandledException(e)
        flowOf(Result.failure<List<HomeItem>>(Exception("Error: + ${e.localizedMessage}")))
    }
}
