/*
 * Declares a Retrofit GET endpoint that fetches blended event details for one event ID.
 */
package com.zalnevan.buy.event.data

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

/**
 * The leading slash makes Retrofit replace any path in the base URL with this one.
 */
private const val API_BFN_EVENT_DETAILS = "/bfn/v1.4/AND/events/blended/"

interface CatalogEventService {

    /**
     * The caller supplies all headers on each call, and the ID is sent as the eventID query
     * parameter.
     */
    @GET(API_BFN_EVENT_DETAILS)
    suspend fun getExtendedEventDetails(
        @HeaderMap headers: Map<String, String>,
        @Query("eventID") eventId: String
    ): EventPageDataResponse
}
