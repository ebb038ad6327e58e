/*
 * Navigation targets from the search suggestions screen; unlike NavigationData, none of them carry
 * a sell-flow flag.
 */
package com.zalnevan.search

import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.Venue

sealed class SearchSuggestionNavigationData {
    class ToPerformerLandingPage(val performer: Performer) : SearchSuggestionNavigationData()
    class ToVenueLandingPage(val venue: Venue) : SearchSuggestionNavigationData()
    class ToEventPageOrListing(val event: Event) : SearchSuggestionNavigationData()

}
