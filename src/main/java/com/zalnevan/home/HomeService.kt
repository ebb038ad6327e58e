package com.zalnevan.home

import com.zalnevan.api.domains.recommendations.core.GetEventRecommendationsResp
import com.zalnevan.api.domains.recommendations.core.GetPerformersRecommendationsResp
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/**
 * Http request layer for home related API calls.
 */
interface HomeService {
    /**
     * Query maps are marked encoded, so Retrofit sends names and values as given. Callers must
     * URL-encode them before adding them.
     */
    companion object {
        /**
         * Deprecation on a private constant warns only inside this file. Both paths still back
         * searchEvents and getRecommendations.
         */
        @Deprecated("need to develop a new BFN API for this.")
        private const val API_SEARCH_EVENTS_BASE = "/search/catalog/events/v3"
        /**
         * The trailing slash is part of the path Retrofit resolves against the base URL; removing
         * it changes the request URL.
         */
        private const val BFN_SEARCH_EVENTS_BASE = "/bfn/v1.4/AND/browse/events/"
        private const val BFN_SEARCH_PERFORMERS_BASE =
            "/bfn/v1.4/AND/browse/details/getBrowseRecoEventGroup"

        @Deprecated("need to develop a new BFN API for this.")
        private const val API_GET_EVENT_RECOMMENDATIONS = "/recommendations/core/v2/events"
    }

    /**
     * Search events.
     *
     * @param headers Request headers.
     * @param options Query parameters.
     * @return GetEventsResp
     */
    @GET(API_SEARCH_EVENTS_BASE)
    suspend fun searchEvents(
        @HeaderMap headers: Map<String, String>,
        @QueryMap(encoded = true) options: Map<String, String>
    ): GetEventsResp

    /**
     * Search BFN events.
     *
     * @param headers Request headers.
     * @param options Query parameters.
     * @return GetEventsResp
     */
    @GET(BFN_SEARCH_EVENTS_BASE)
    suspend fun searchBFNEvents(
        @HeaderMap headers: Map<String, String>,
        @QueryMap(encoded = true) options: Map<String, String>
    ): GetEventsResp

    /**
     * Get event recommendations
     *
     * @param headers Request headers.
     * @param options Query parameters.
     * @return GetEventRecommendationsResp
     */
    @GET(API_GET_EVENT_RECOMMENDATIONS)
    suspend fun getRecommendations(
        @HeaderMap headers: Map<String, String>,
        @QueryMap(encoded = true) options: Map<String, String>
    ): GetEventRecommendationsResp

    /**
     * Get performers recommendations
     *
     * @param headers Request headers.
     * @param options Query parameters.
     * @return GetPerformersRecommendationsResp
     */
    @GET(BFN_SEARCH_PERFORMERS_BASE)
    suspend fun getPerformersRecommendation(
        @HeaderMap headers: Map<String, String>,
        @QueryMap(encoded = true) options: Map<String, String>
    ): GetPerformersRecommendationsResp
}
