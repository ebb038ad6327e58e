/*
 * Declares a Retrofit suspend call that searches catalog events and returns EventsResponse.
 */
package com.zalnevan.buy.event.data

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

private const val API_SEARCH_EVENTS_BASE = "/search/catalog/events/v3"

interface SearchCatalogEventService {

    /**
     * Headers are supplied on each call. With encoded = true, query values are sent as given, so
     * callers must encode them first.
     */
    @GET(API_SEARCH_EVENTS_BASE)
    suspend fun searchEvents(
        @HeaderMap headers: Map<String, String>,
        @QueryMap(encoded = true)  options: Map<String, String>
    ): EventsResponse

}
