/*
 * Sends one view_item_list analytics event describing the search bar results, with the searched
 * keywords and the counts of performers, events and venues found. The screen name and list id are
 * fixed, and items is sent as null.
 */
package com.zalnevan.search

import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import org.koin.core.component.KoinComponent

/**
 * Logging logic inside helper
 * */
class SearchLogHelper(private val zalneVanTrackManager: ZalneVanTrackManager) : KoinComponent {
    fun trackSearchBarResults(
        filterKeywords: String,
        performerListQty: Int,
        eventListQty: Int,
        venueListQty: Int
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent().logName("view_item_list")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", "search_bar_results")
                .addProperty("filter_keywords", filterKeywords)
                .addProperty("performer_list_qty", performerListQty)
                .addProperty("event_list_qty", eventListQty)
                .addProperty("venue_list_qty", venueListQty)
                .addProperty("items", null))
    }
}
