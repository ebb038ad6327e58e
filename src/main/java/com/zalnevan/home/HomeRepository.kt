/*
 * Turns home-screen queries into filled request objects and sends them through HomeService. Each
 * public suspend method builds a RecommendationRequest or SearchRequest and fills its form with
 * the store id, the allowed-country filter, paging values and an optional location. It then passes
 * the request's header and form maps to one HomeService endpoint. The user token and store id are
 * read from global helpers on each call, and the class keeps no state of its own beyond the two
 * injected collaborators. Events from two of the methods are also filtered on the client by venue
 * country.
 */
package com.zalnevan.home

import com.zalnevan.api.domains.recommendations.core.GetEventRecommendationsResp
import com.zalnevan.api.domains.recommendations.core.GetPerformersRecommendationsResp
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.network.NetworkUtils

class HomeRepository(
    private val homeApiService: HomeService, private val locationRulesIntlEvents: LocationRulesIntlEvents
) {

    companion object {
        private const val HANDLE_NATIVE_APP_HOME_PAGE = "native_app_explore"
        private const val POPULAR_EVENTS_SORT = "popularity desc"
        /**
         * Kept as a String because SearchRequest.row takes text; getRecentlyViewedEvents converts
         * its Int rows with toString for the same call.
         */
        private const val POPULAR_EVENTS_ROWS = "7"
        private const val MAX_PLANS_FOR_FUN_RESULTS = 7
        private const val MAX_PERFORMERS_RESULTS = 12
        private const val MAX_RESULTS_PER_PAGE = 30
    }

    suspend fun getRecommendationEvents(
        dateRange: DateRange,
        radius: Int? = null
    ): GetEventRecommendationsResp {
        val request = RecommendationRequest(token = NetworkUtils.getUserToken()).apply {
            storeId(LocalizationConfigurationHelper.getSHStoreId())

            // Runs after the RecommendationRequest init block, so a radius passed here is set
            // after any preference-based radius that init may have applied.
            radius?.let {
                radius(it)
            }

            fromDate(dateRange.startDate)
            toDate(dateRange.endDate)
            countriesFilter(locationRulesIntlEvents.allowedCountryList())
        }
        // The server already received the country filter, but the returned events are filtered
        // again locally; copy keeps every other response field unchanged.
        return homeApiService.getRecommendations(request.header, request.form)
            .let { it.copy(events = applyAllowedCountriesFilterIfNecessary(it.events)) }
    }

    suspend fun getRecommendationPerformers(categoryId: String): GetPerformersRecommendationsResp {
        val request = RecommendationRequest(
            token = NetworkUtils.getUserToken(), enableHawk = true
        ).apply {
            storeId(LocalizationConfigurationHelper.getSHStoreId())
            // These setters write into the same form keys the init block filled, so they replace
            // its defaults: minAvailableTickets goes from 1 to 0, and the limit goes from 20 to
            // MAX_PERFORMERS_RESULTS (12).
            start(0)
            categoryId(categoryId)
            maxEventsPerPerformer(0)
            minAvailableTickets(0)
            maxResults(MAX_PERFORMERS_RESULTS)
            countriesFilter(locationRulesIntlEvents.allowedCountryList())
        }

        return homeApiService.getPerformersRecommendation(request.header, request.form)
    }

    suspend fun getRecentlyViewedEvents(
        recentlyViewedEvents: String, rows: Int
    ): GetEventsResp {
        val eventsRequest = SearchRequest(
            token = NetworkUtils.getUserToken()
        ).apply {
            sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
            shStoreId(LocalizationConfigurationHelper.getSHStoreId())
            ids(recentlyViewedEvents)
            includeEmptyInventory(true)
            handleName(HANDLE_NATIVE_APP_HOME_PAGE)
            row(rows.toString())
            countriesFilter(locationRulesIntlEvents.allowedCountryList())
            start(0)
        }
        // The response is returned unfiltered, unlike getPlansForFunEvents, which filters by venue
        // country.
        return homeApiService.searchEvents(eventsRequest.header, eventsRequest.form)
    }

    suspend fun getPopularEvents(
        dateRange: DateRange,
        isAllLocation: Boolean,
        latitude: Number?,
        longitude: Number?,
        radius: Number?,
        start: Int,
        rows: String = POPULAR_EVENTS_ROWS,
        includeEmptyInventory: Boolean = false
    ): GetEventsResp {
        val searchRequest = SearchRequest(
            token = NetworkUtils.getUserToken()
        ).apply {
            sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
            shStoreId(LocalizationConfigurationHelper.getSHStoreId())
            includeEmptyInventory(includeEmptyInventory)
            parking(false)
            geoExpansion(true)
            handleName(HANDLE_NATIVE_APP_HOME_PAGE)
            row(rows)
            countriesFilter(locationRulesIntlEvents.allowedCountryList())
            start(start)
            sort(POPULAR_EVENTS_SORT)
            // The date filter is added only when both bounds are set, so a range with a null end
            // sends no date constraint at all.
            if (dateRange.startDate != null && dateRange.endDate != null) {
                dateRange(dateRange)
            }
            // The geo filter needs all three values. If any one of them is null, the whole point
            // and radius are dropped and the search runs across all locations, the same as
            // isAllLocation true.
            if (!isAllLocation && latitude != null && longitude != null && radius != null) {
                point(latitude, longitude)
                radius(radius)
            }
        }
        // Popular events are the only call here that uses the BFN events endpoint; the other event
        // searches use searchEvents.
        return homeApiService.searchBFNEvents(searchRequest.header, searchRequest.form)
    }

    suspend fun getPlansForFunEvents(
        isAllLocation: Boolean,
        latitude: Number?,
        longitude: Number?,
        radius: Number?,
        start: Int,
        limit: Int = MAX_PLANS_FOR_FUN_RESULTS
    ): GetEventsResp {
        val searchRequest = SearchRequest(
            token = NetworkUtils.getUserToken()
        ).apply {
            sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
            shStoreId(LocalizationConfigurationHelper.getSHStoreId())
            includeEmptyInventory(true)
            parking(true)
            geoExpansion(true)
            // The date range is always this week's, whatever the caller's context, and results are
            // capped by limit rather than row.
            dateRange(DateTimeUtils.getDateRangeForThisWeek())
            limit(limit)
            start(start)

            if (!isAllLocation && latitude != null && longitude != null && radius != null) {
                point(latitude, longitude)
                radius(radius)
            }
        }
        val getEventsResp = homeApiService.searchEvents(searchRequest.header, searchRequest.form)
        return getEventsResp.copy(applyAllowedCountriesFilterIfNecessary(getEventsResp.events))
    }

    /**
     * With an allowed list of two countries, an event whose venue is in a third country is
     * dropped. An event with no venue has a null country and is also dropped, because
     * contains(null) is false. When the list is empty, the input list is returned as is.
     */
    private fun applyAllowedCountriesFilterIfNecessary(events: List<Event>): List<Event> {
        return if (locationRulesIntlEvents.allowedCountryList().isNotEmpty()) events.filter {
            locationRulesIntlEvents.allowedCountryList().contains(it.venue?.country)
        }
        else events
    }

    suspend fun getSearchEvents(
        isAllLocation: Boolean,
        latitude: Number?,
        longitude: Number?,
        radius: Number?,
        dateRange: DateRange,
        start: Int,
        includeEmptyInventory: Boolean = false
    ): GetEventsResp {
        val eventsRequest = SearchRequest(
            token = NetworkUtils.getUserToken()
        ).apply {
            sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
            shStoreId(LocalizationConfigurationHelper.getSHStoreId())
            includeEmptyInventory(includeEmptyInventory)
            parking(true)
            dateRange(dateRange)
            // Pages hold 30 results each, and start is the offset, so the second page is start =
            // 30.
            limit(MAX_RESULTS_PER_PAGE)
            countriesFilter(locationRulesIntlEvents.allowedCountryList())
            start(start)
            if (!isAllLocation && latitude != null && longitude != null && radius != null) {
                point(latitude, longitude)
                radius(radius)
            }
        }
        return homeApiService.searchEvents(eventsRequest.header, eventsRequest.form)
    }

}
