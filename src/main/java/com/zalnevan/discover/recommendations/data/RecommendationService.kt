/*
 * Retrofit GET for recommended events. The headers and query come from a request's header and
 * form, and query values are sent as already encoded, without further escaping.
 */
package com.zalnevan.discover.recommendations.data

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

internal interface RecommendationService {
    @GET("/recommendations/core/v2/events")
    suspend fun getRecommendedEvents(
        @HeaderMap headers: Map<String, String>,
        @QueryMap(encoded = true) options: Map<String, String>
    ): GetEventRecommendationsResp
}
