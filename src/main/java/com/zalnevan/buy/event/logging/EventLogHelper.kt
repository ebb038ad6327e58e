/*
 * Turns event, listing and store data into analytics payloads for the event page, ticket details
 * and sell hub, then sends each payload out. The class keeps no state beyond its two injected
 * collaborators, so each method stands alone and may be called in any order. Event data reaches
 * the payload through shared helpers such as gcpTree, getParentGeo and getGenre. Item lists reach
 * it through toFirebaseAnalyticsArray. The two screen-view methods also report the screen name to
 * uxCamTrackingHelper before the analytics event goes out.
 */
package com.zalnevan.buy.event.logging

import com.zalnevan.buy.event.domain.ExtendedEvent
import com.zalnevan.buy.event.domain.toFirebaseAnalyticsArray
import com.zalnevan.buy.event.ui.EventViewModel
import com.zalnevan.core.models.Event
import com.zalnevan.inventory.models.Listing
import com.zalnevan.inventory.models.toFirebaseAnalyticsArray
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.tracking.analytics.Analytics
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder
import com.zalnevan.tracking.utils.daysToEventToDouble
import com.zalnevan.tracking.utils.gcpTree
import com.zalnevan.tracking.utils.getParentGeo
import com.zalnevan.tracking.utils.getGenre
import com.zalnevan.uxcamintegration.UxCamTrackingHelper

import java.util.Date

/**
 * Sends two kinds of analytics: Braze-style events tagged through AnalyticsEventBuilder and
 * Analytics.log, and named events through zalneVanTrackManager.
 */
class EventLogHelper(
    private val zalneVanTrackManager: ZalneVanTrackManager,
    private val uxCamTrackingHelper: UxCamTrackingHelper
) {
    /**
     * Records a visit to an event page; null siteId, country or event fields are handed to
     * addProperty unchanged.
     */
    fun trackEventBrazeVisitEvent(
        event: Event,
        siteId: String?,
        country: String?,
        errorReporter: ErrorReporter
    ) {
        // The fixed visit_platform value is shared with the other two tagged methods, and gcpTree
        // is requested with true in both event-based ones.
        val builder = AnalyticsEventBuilder()
            .forTag("EventVisitEventView")
            .addProperty("store_id", siteId)
            .addProperty("store_country", country)
            .addProperty("visit_platform", "sh-android")
            .addProperty("catalog_event_id", event.id)
            .addProperty("catalog_event_country", event.country)
            .addProperty("catalog_event_name", event.name)
            .addProperty("days_to_event", event.dateUtc?.let {
                // When dateUtc is null the let yields null, so days_to_event is passed as null;
                // otherwise the double from daysToEventToDouble, measured against the current
                // Date(), is stored as its string form.
                it.daysToEventToDouble(errorReporter, Date()).toString()
            })
            .addProperty("event_date", event.eventDateLocal)
            .addProperty("onsale_date", event.dateOnsale)
            .addProperty("picture_url", event.imageUrl)
            .addProperty("gcp_tree", event.gcpTree(true))
            .addProperty("geo_id", event.getParentGeo())
            .addProperty("genre", getGenre(event.categoryIds))

        // The payload goes through the static Analytics.log, not through either injected
        // collaborator.
        Analytics.log(builder.build())
    }

    /**
     * A sell-hub visit carries only store and platform properties and no event data.
     */
    fun trackEventBrazeVisitSellHub(
        siteId: String?,
        country: String?
    ) {
        val builder = AnalyticsEventBuilder()
            .forTag("EventVisitSellHubView")
            .addProperty("store_id", siteId)
            .addProperty("store_country", country)
            .addProperty("visit_platform", "sh-android")

        Analytics.log(builder.build())
    }

    /**
     * Logs view_item for the ExtendedEvent itself; user_id and visit_guid both receive the same
     * userGuid.
     */
    fun trackEventItem(
        event: ExtendedEvent,
        userGuid: String?,
        errorReporter: ErrorReporter
    ) {
        val trackAnalyticsEvent = TrackAnalyticsEvent()
            .logName("view_item")
            .addProperty("event_id", event.id)
            .addProperty("item_list_id", "event")
            .addProperty("screen_name", "event")
            .addProperty("user_id", userGuid)
            .addProperty("visit_guid", userGuid)
            .addProperty("items", listOf(event).toFirebaseAnalyticsArray(errorReporter))
        // Sent through the injected track manager, unlike the tagged events above.
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent)
    }

    /**
     * Same view_item name as trackEventItem, but item_list_id and screen_name point at the listing
     * on ticket details, and items describes the listing rather than the event.
     */
    fun trackEventListingItem(
        event: Event,
        userGuid: String?,
        listing: Listing,
        errorReporter: ErrorReporter
    ) {
        // The single listing is wrapped in a one-element list; its converter also receives the
        // event and errorReporter.
        val trackAnalyticsEvent = TrackAnalyticsEvent()
            .logName("view_item")
            .addProperty("event_id", event.id)
            .addProperty("item_list_id", "event_listings")
            .addProperty("screen_name", "ticket_details")
            .addProperty("user_id", userGuid)
            .addProperty("visit_guid", userGuid)
            .addProperty(
                "items",
                listOf(listing).toFirebaseAnalyticsArray(event, errorReporter)
            )
        zalneVanTrackManager.trackAnalyticsEvent(trackAnalyticsEvent)
    }

    /**
     * eventId may be null; Kotlin string concatenation then gives "sh-event-null" for item_name
     * and event_long_id, while an id of "123" gives "sh-event-123" for both.
     */
    fun trackEventScreenView(
        eventId: String?,
        userGuid: String?
    ) {
        val analyticsEvent = TrackAnalyticsEvent()
            .logName("screen_view")
            .addProperty("screen_name", "event")
            .addProperty("user_id", userGuid)
            .addProperty("visit_guid", userGuid)
            .addProperty("item_id", eventId)
            .addProperty("item_name", "sh-event-" + eventId)
            .addProperty("event_long_id", "sh-event-" + eventId)
            .addProperty("event_id", eventId)
        // UXCam is told about the screen before the analytics event is sent; neither call uses the
        // other's result.
        uxCamTrackingHelper.trackScreenView("event")
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent)
    }

    /**
     * Logs the shown listing list with the filter and sort state read from viewModel at call time.
     * item_list_qty comes from listingCount, not listings.size, so the two values can differ when
     * only part of the list is passed.
     */
    fun trackListing(
        eventId: String?,
        listingCount: Int,
        listings: List<Listing>,
        viewModel: EventViewModel
    ) {
        // The string template also renders a null eventId as "sh-event-null".
        val analyticsEvent = TrackAnalyticsEvent()
            .logName("view_item_list")
            .addProperty("screen_name", "event")
            .addProperty("item_name", "sh-event-$eventId")
            .addProperty("item_id", eventId)
            .addProperty("item_list_id", "event_listings")
            .addProperty("event_id", eventId)
            .addProperty("currency", viewModel.eventCurrency)
            .addProperty("setting_fees", viewModel.allInPrice)
            .addProperty("filter_ticket_num", viewModel.quantitySelected)
            .addProperty("filter_price_min", viewModel.minPriceSelected)
            .addProperty("filter_price_max", viewModel.maxPriceSelected)
            .addProperty("sorting", viewModel.sortOption.getmSortId())
            .addProperty("item_list_qty", listingCount)
            .addProperty("items", listings.toFirebaseAnalyticsArray())
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent)
    }

    /**
     * Records a visit to a ticket-details listing, adding listing id, price and currency to the
     * event fields; unlike trackEventBrazeVisitEvent it sends no onsale_date.
     */
    fun trackTicketDetailsBrazeVisitByo(
        event: Event,
        siteId: String?,
        countryCode: String?,
        listingId: String?,
        listingPrice: Double,
        currencyCode: String?,
        errorReporter: ErrorReporter
    ) {
        // listingPrice is sent as Double.toString, so 45.0 becomes "45.0" and 45.5 becomes "45.5".
        val builder = AnalyticsEventBuilder()
            .forTag("EventVisitByoView")
            .addProperty("store_id", siteId)
            .addProperty("store_country", countryCode)
            .addProperty("visit_platform", "sh-android")
            .addProperty("catalog_event_id", event.id)
            .addProperty("catalog_event_country", event.country)
            .addProperty("catalog_event_name", event.name)
            .addProperty("days_to_event", event.dateUtc.daysToEventToDouble(errorReporter, Date()).toString())
            .addProperty("event_date", event.eventDateLocal)
            .addProperty("picture_url", event.imageUrl)
            .addProperty("gcp_tree", event.gcpTree(true))
            .addProperty("geo_id", event.getParentGeo())
            .addProperty("genre", getGenre(event.categoryIds))
            .addProperty("listing_id", listingId)
            .addProperty("listing_price", listingPrice.toString())
            .addProperty("listing_currency", currencyCode)

        Analytics.log(builder.build())
    }

    /**
     * Unlike trackEventScreenView, this attaches no user_id or visit_guid; a listingId of "9"
     * gives item_name "sh-listing-9".
     */
    fun trackTicketDetailsScreenView(
        listingId: String?,
        eventId: String?
    ) {
        val analyticsEvent = TrackAnalyticsEvent()
            .logName("screen_view")
            .addProperty("screen_name", "ticket_details")
            .addProperty("item_id", listingId)
            .addProperty("item_name", "sh-listing-$listingId")
            .addProperty("event_long_id", "sh-event-$eventId")
            .addProperty("event_id", eventId)
        // Same order as the event screen view: UXCam first, then the analytics event.
        uxCamTrackingHelper.trackScreenView("ticket_details")
        zalneVanTrackManager.trackAnalyticsEvent(analyticsEvent)
    }
}
