/*
 * Builds the home screen's analytics events and sends them to the tracking manager. A screen view
 * goes to both UxCam and the manager. Section impressions are sent as "view_item_list" and taps as
 * "select_item". Each public method assembles a TrackAnalyticsEvent from the same building blocks:
 * a section name, a date-filter code, a location string, a quantity and an items payload. Private
 * extensions do these conversions, and turn Event and Performer objects into Bundles. The only
 * state is the three injected collaborators, so the methods can be called in any order.
 */
package com.zalnevan.home.log

import android.os.Bundle

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.home.HomeItem
import com.zalnevan.home.ext.undoCurrencyConversion
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.search.views.PresetDatesFilterView
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.TrackAnalyticsEvent
import com.zalnevan.tracking.analytics.Analytics
import com.zalnevan.tracking.analytics.AnalyticsEventBuilder
import com.zalnevan.tracking.utils.buildAncestorType
import com.zalnevan.tracking.utils.daysToEventToDouble
import com.zalnevan.tracking.utils.gcpTree
import com.zalnevan.tracking.utils.getEncodeBase64
import com.zalnevan.tracking.utils.getCategoryTree
import com.zalnevan.tracking.utils.getGenre
import com.zalnevan.tracking.utils.getGeoTree
import com.zalnevan.tracking.utils.getParentCategory
import com.zalnevan.tracking.utils.getParentGeo
import com.zalnevan.uxcamintegration.UxCamTrackingHelper

import org.koin.core.component.KoinComponent

/**
 * Builds home-screen analytics payloads and hands them to ZalneVanTrackManager. Every event built
 * here carries screen_name "home".
 */
class HomeLogHelper(
    private val zalneVanTrackManager: ZalneVanTrackManager,
    private val getCurrencyConversion: GetCurrencyConversion,
    private val uxCamTrackingHelper: UxCamTrackingHelper
) : KoinComponent {
    /**
     * Both user_id and visit_guid receive the same userGuid, and a null guid is passed through
     * unchanged. UxCam is told about the "home" screen separately from the manager event.
     */
    fun trackScreenView(userGuid: String?) {
        val event = TrackAnalyticsEvent()
            .logName("screen_view")
            .addProperty("screen_name", "home")
            .addProperty("user_id", userGuid)
            .addProperty("visit_guid", userGuid)

        uxCamTrackingHelper.trackScreenView("home")

        zalneVanTrackManager.trackAnalyticsEvent(event)
    }

    /**
     * The items payload is an array of per-event Bundles; errorReporter is forwarded so each
     * bundle can compute days_to_event. When eventList is null, item_list_qty becomes 0 but items
     * stays null.
     */
    fun trackRecommendedEvents(
        itemType: Int,
        filterLocation: LatLng?,
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        eventList: List<Event>?,
        errorReporter: ErrorReporter
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("view_item_list")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", itemType.getSectionName())
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("item_list_qty", eventList?.size ?: 0)
                .addProperty("items", eventList?.toFirebaseAnalyticsArray(errorReporter))
        )
    }

    /**
     * filter_ancestor joins the "sh-performer-" prefix with the result of buildAncestorType for
     * the two category ids. Performer bundles need no errorReporter because they carry no date
     * fields.
     */
    fun trackHomePerformerSection(
        itemType: Int,
        parentCategoryId: Int,
        subCategoryId: Int,
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        filterLocation: LatLng?,
        performerList: List<Performer>?
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("view_item_list")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", itemType.getSectionName())
                .addProperty("filter_ancestor", "sh-performer-${buildAncestorType(parentCategoryId, subCategoryId)}")
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("item_list_qty", performerList?.size ?: 0)
                .addProperty("items", performerList?.toFirebaseAnalyticsPerformerBundle())
        )
    }

    /**
     * An itemType that matches none of the HomeItem constants in getSectionName produces a null
     * item_list_id. The event is still sent.
     */
    fun trackHomeEventSection(
        itemType: Int,
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        filterLocation: LatLng?,
        eventList: List<Event>?,
        errorReporter: ErrorReporter
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("view_item_list")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", itemType.getSectionName())
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("item_list_qty", eventList?.size ?: 0)
                .addProperty("items", eventList?.toFirebaseAnalyticsArray(errorReporter))
        )
    }

    /**
     * The list id is the fixed string "infinite_scroll" rather than a value derived from a
     * HomeItem view type. Every other property is built the same way as in the section methods.
     */
    fun trackHomeInfiniteScrollSection(
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        filterLocation: LatLng?,
        eventList: List<Event>?,
        errorReporter: ErrorReporter
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("view_item_list")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", "infinite_scroll")
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("item_list_qty", eventList?.size ?: 0)
                .addProperty("items", eventList?.toFirebaseAnalyticsArray(errorReporter))
        )
    }

    /**
     * A click always reports one item: item_list_qty is hard-coded to 1 and the bundle's position
     * is 0. The bundle's index is therefore 1.
     */
    fun trackClickedHomeEvent(
        itemType: Int,
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        filterLocation: LatLng?,
        event: Event,
        errorReporter: ErrorReporter
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("select_item")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", itemType.getSectionName())
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("item_list_qty", 1)
                .addProperty("items", event.toFirebaseAnalyticsEventBundle(position = 0, errorReporter = errorReporter))
        )
    }

    /**
     * Mirrors trackClickedHomeEvent for performers. The single performer bundle uses the default
     * position 0, so its index is 1.
     */
    fun trackClickedHomePerformer(
        itemType: Int,
        parentCategoryId: Int,
        subCategoryId: Int,
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        filterLocation: LatLng?,
        performer: Performer,
        errorReporter: ErrorReporter
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("select_item")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", itemType.getSectionName())
                .addProperty("filter_ancestor", "sh-performer-${buildAncestorType(parentCategoryId, subCategoryId)}")
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("item_list_qty", 1)
                .addProperty("items", performer.toFirebaseAnalyticsBundle())
        )
    }

    /**
     * Same payload as trackClickedHomeEvent except for the fixed "infinite_scroll" list id. Keep
     * the two in step when the click schema changes.
     */
    fun trackClickedInfiniteScrollEvent(
        filterDate: DateRange?,
        filterSelectedDateOption: PresetDatesFilterView.PresetOption,
        filterLocation: LatLng?,
        event: Event,
        errorReporter: ErrorReporter
    ) {
        zalneVanTrackManager.trackAnalyticsEvent(
            TrackAnalyticsEvent()
                .logName("select_item")
                .addProperty("screen_name", "home")
                .addProperty("item_list_id", "infinite_scroll")
                .addProperty("filter_date", filterSelectedDateOption.toTrackingFormat(filterDate))
                .addProperty("filter_location", filterLocation?.toTrackingFormat())
                .addProperty("item_list_qty", 1)
                .addProperty("items", event.toFirebaseAnalyticsEventBundle(position = 0, errorReporter = errorReporter))
        )
    }

    /**
     * This will track the visit made by user to home screen.
     *
     * @param siteId The store id.
     * @param country The country associated with above store.
     */
    fun trackBrazeHomeVisit(siteId: String?, country: String?) {
        // This goes through Analytics.log under BRAZE_VISIT_TAG rather than through
        // zalneVanTrackManager. visit_platform is always "sh-android".
        Analytics.log(
            AnalyticsEventBuilder()
                .forTag(BRAZE_VISIT_TAG)
                .addProperty("store_id", siteId)
                .addProperty("store_country", country)
                .addProperty("visit_platform", "sh-android")
                .build()
        )
    }

    /**
     * Each preset maps to a one-letter code; only the custom range reads dateRange. A custom range
     * renders as "{yyyy-MM-dd}to{yyyy-MM-dd}" from its start and end dates. Because this `when` is
     * an expression over the enum with no else branch, any new PresetOption must get its own
     * branch here before the code compiles.
     */
    private fun PresetDatesFilterView.PresetOption.toTrackingFormat(dateRange: DateRange?): String {
        return when (this) {
            PresetDatesFilterView.PresetOption.ALL_DATES_OPTION -> "a"
            PresetDatesFilterView.PresetOption.TODAY_OPTION -> "t"
            PresetDatesFilterView.PresetOption.THIS_WEEKEND_OPTION -> "w"
            PresetDatesFilterView.PresetOption.THIS_MONTH_OPTION -> "m"
            PresetDatesFilterView.PresetOption.CUSTOM_RANGE_OPTION -> {
                // Any exception thrown while formatting the range makes the value "a". In the
                // tracked data that is indistinguishable from the all-dates preset.
                try {
                    "{${DateTimeUtils.formatDate(dateRange?.startDate, FORMAT_DATE_TRACKING)}}" +
                        "to" +
                        "{${DateTimeUtils.formatDate(dateRange?.endDate, FORMAT_DATE_TRACKING)}}"
                } catch (e: Exception) {
                    /* Do nothing: Custom range picked option */
                    "a"
                }
            }
        }
    }

    /**
     * Uses Kotlin's default Double text on both parts, with no rounding. For example, latitude
     * 40.5 and longitude -3.25 give "40.5,-3.25".
     */
    private fun LatLng.toTrackingFormat() = "$latitude,$longitude"

    // Maps a home view type to the section name used in tracking
    private fun Int.getSectionName(): String? {
        // Only these eight view types have section names; any other Int yields null. Callers pass
        // that null straight into item_list_id.
        return when (this) {
            HomeItem.TOP_EVENTS_LIST -> "top_events"
            HomeItem.RECENTLY_VIEWED_LIST -> "recently_viewed"
            HomeItem.POPULAR_EVENTS_LIST -> "popular_events"
            HomeItem.ALL_SPORTS -> "explore_sports"
            HomeItem.ALL_THEATERS -> "explore_theatre"
            HomeItem.ALL_CONCERTS -> "explore_concerts"
            HomeItem.RECOMMENDED_EVENTS -> "recommended_events"
            HomeItem.PLANS_FOR_FUN_EVENTS -> "plans_for_fun"
            else -> null
        }
    }

    /**
     * mapIndexed supplies a 0-based index, and the bundle stores position + 1. The first event in
     * the list is therefore reported with index 1, the second with 2.
     */
    private fun List<Event>.toFirebaseAnalyticsArray(errorReporter: ErrorReporter) =
        mapIndexed { index, item ->
            item.toFirebaseAnalyticsEventBundle(index, errorReporter)
        }.toTypedArray()

    /**
     * Same 1-based indexing as the event array. Each performer is converted with its list
     * position.
     */
    private fun List<Performer>.toFirebaseAnalyticsPerformerBundle() =
        mapIndexed { index, item ->
            item.toFirebaseAnalyticsBundle(index)
        }.toTypedArray()

    private fun Event.toFirebaseAnalyticsEventBundle(position: Int = 0, errorReporter: ErrorReporter): Bundle {
        // undoCurrencyConversion runs only for events flagged isCurrencyConversionApplied. It runs
        // before ticketInfo is read below, so any change it makes to the event shows up in price
        // and currency.
        if (this.isCurrencyConversionApplied) {
            undoCurrencyConversion(getCurrencyConversion, this.currencyCode)
        }
        return Bundle().apply {
            putString("item_name", "sh-event-$id")
            putString("item_id", id)
            putInt("index", position + 1)
            // The price key is omitted entirely when minPrice is null, rather than written as 0.
            ticketInfo?.minPrice?.let { price -> putDouble("price", price.toDouble()) }
            putString("currency", ticketInfo?.currencyCode)
            // A missing ticketInfo or totalTickets is reported as quantity 0.
            putInt("quantity", ticketInfo?.totalTickets ?: 0)
            // The days-to-event value comes from the event's UTC date. errorReporter is handed to
            // daysToEventToDouble for that computation.
            putDouble("days_to_event", dateUtc.daysToEventToDouble(errorReporter))
            // The event name is Base64-encoded through getEncodeBase64 before it is stored. A null
            // name leaves a null string under event_name.
            putString("event_name", name?.getEncodeBase64())
            putString("genre", getGenre(categoryIds))
            putString("parent_gcp_id", getParentCategory())
            // Event bundles build gcp_tree with gcpTree(true). Performer bundles use
            // getCategoryTree instead.
            putString("gcp_tree", gcpTree(true))
            putString("geo_id", getParentGeo())
            putString("geo_tree", getGeoTree())
            putString("country_code", country)
        }
    }

    /**
     * Performer bundles carry only identity, index and category fields. They have no price,
     * quantity, date, geo or country keys.
     */
    private fun Performer.toFirebaseAnalyticsBundle(position: Int = 0): Bundle {
        return Bundle().apply {
            putString("item_name", "sh-performer-$id")
            putString("item_id", id)
            putInt("index", position + 1)
            putString("genre", getGenre(categoryIds))
            putString("parent_gcp_id", getParentCategory())
            putString("gcp_tree", getCategoryTree())
        }
    }

    /**
     * BRAZE_VISIT_TAG is read only by trackBrazeHomeVisit. FORMAT_DATE_TRACKING is read only by
     * the custom-range branch of the date-filter conversion.
     */
    companion object {
        private const val BRAZE_VISIT_TAG = "EventVisitHomeView"
        private const val FORMAT_DATE_TRACKING = "yyyy-MM-dd"
    }
}
