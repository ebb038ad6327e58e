package com.zalnevan.home.usecase

import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.startDateMillis
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeRepository
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.zalnevan.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import java.util.Date

/**
 * Use case for fetching recently viewed events.
 * This use case handles the retrieval and filtering of recently viewed events from shared preferences.
 *
 * @param repository The repository to fetch event details from.
 * @param errorReporter The reporter for handled exceptions.
 * @param preferenceManager The preference manager storing the list of recently viewed events.
 */
class GetRecentlyViewedEvents(
    private val repository: HomeRepository,
    private val errorReporter: ErrorReporter,
    private val preferenceManager: PreferenceManager
) {

    /**
     * Generates a list of home items for the recently viewed events carousel.
     *
     * @param position The position of the carousel in the home items list.
     * @param item The carousel home item.
     * @return A list of home items.
     */
    private fun generateHomeItems(position: Int, item: HomeItem): List<HomeItem> {
        // The header comes first. It shares the carousel's order value, so this list order keeps
        // it above the carousel.
        return arrayListOf(
            // Add a header for the recently viewed events carousel.
            HomeItem(
                R.string.explore_recently_viewed,
                HomeItem.TITLE_HEADER,
                position
            ),
            item
        )
    }

    /**
     * Removes expired/irrelevant events from the recently viewed events list.
     * Specifically, it removes events that are not present in the given list of events.
     *
     * @param events The list of events to filter and update.
     */
    private fun removeAndUpdateRecentlyViewedList(events: List<Event>?) {
        // Only stored ids that appear in the given events survive, in their stored order. A null
        // list removes every stored id.
        val recentEvents = preferenceManager.getRecentlyViewedEventsList()
        val finalEvents = recentEvents.filter { event ->
            events != null && events.any { e -> e.id == event }
        }
        preferenceManager.setRecentlyViewedEvents(StringBuilder(finalEvents.joinToString(" |")))
    }

    /**
     * Invokes the use case to fetch recently viewed events.
     *
     * @param position The position of the carousel in the home items list.
     * @return A [Result] containing a list of home items or an exception.
     */
    suspend operator fun invoke(
        position: Int,
    ): Flow<Result<List<HomeItem>>> {
        return try {
            // An empty stored string skips the repository call and goes straight to the failure
            // result.
            val recentViewListStr = preferenceManager.getRecentlyViewedEvents()
            if (recentViewListStr.isNotEmpty()) {
                // The number of stored ids is sent along with the raw stored string.
                val total = preferenceManager.getRecentlyViewedEventsList().size
                val result = repository.getRecentlyViewedEvents(recentViewListStr, total)
                val originalEventList = preferenceManager.getRecentlyViewedEventsList()
                val events = result.events
                    ?.asSequence()
                    ?.filter { it.startDateMillis() > Date().time }
                    ?.sortedBy {
                        // The stored list is reversed, so the id stored last gets index 0 and is
                        // shown first. For example, stored [A, B, C] shows C, B, A. An event whose
                        // id is not stored gets -1 and sorts ahead of all others.
                        originalEventList.reversed().indexOf(it.id)
                    }
                    ?.take(MAX_EVENT_COUNTER)
                    ?.toMutableList()
                // Pruning uses the already trimmed list. Past events and any beyond the first
                // seven are therefore also removed from preferences. A null result clears them
                // all.
                removeAndUpdateRecentlyViewedList(events)
                events?.let {
                    if (events.isNotEmpty()) {
                        return flowOf(
                            Result.success(
                                generateHomeItems(
                                    position,
                                    HomeItem(
                                        data = events,
                                        type = HomeItem.RECENTLY_VIEWED_LIST,
                                        position
                                    )
                                )
                            )
                        )
                    }
                }
            }
            // This is reached when preferences are empty, events are null, or no upcoming event is
            // left.
            flowOf(Result.failure<List<HomeItem>>(Exception("no events from Recently Viewed")))
        } catch (e: Exception) {
            errorReporter.logHandledException(e)
            flowOf(Result.failure<List<HomeItem>>(Exception("Error: + ${e.localizedMessage}")))
        }
    }

    /**
     * This cap also limits how many ids remain stored after each successful fetch.
     */
    companion object {
        /** The maximum number of events to display. */
        const val MAX_EVENT_COUNTER = 7
    }
}
