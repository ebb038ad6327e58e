/*
 * Navigation targets emitted by the search results screen; performer and venue targets carry a
 * flag for routing to the sell flow, while the event target does not.
 */
package com.zalnevan.search

import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.Venue

sealed class NavigationData {
    class ToPerformerLandingPage(val performer: Performer, val redirectToSell: Boolean) : NavigationData()
    class ToVenueLandingPage(val venue: Venue, val redirectToSell: Boolean) : NavigationData()
    class ToEventPage(val event: Event) : NavigationData()
}
