/*
 * Retrofit interface for a suspending GET to the events path, taking the header and query maps
 * built by TopEventsRequest.
 */
package com.zalnevan.widgets.events.data.network

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface TopEventsService {
    @GET(PATH)
    suspend fun getEvents(@HeaderMap headers: Map<String, String>,
                          @QueryMap options: Map<String, String>): NetworkTopEventsResponse

    companion object {
        const val PATH = "/recommendations/core/v2/events"
    }
}
