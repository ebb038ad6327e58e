/*
 * A Retrofit interface that fetches price alerts for one user. The user GUID fills the path
 * placeholder, and the event id goes in the query string.
 */
package com.zalnevan.buy.event.data

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

internal interface PriceAlertEventService {

    /**
     * The response type is nullable, so callers must handle a missing body.
     */
    @GET(API_PRICE_ALERTS_BFN)
    suspend fun getPriceAlertForEvent(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String?,
        @Query("eventId") eventId: String?
    ): PriceAlertsResp?
}

private const val API_PRICE_ALERTS_BFN = "/bfn/v1.4/AND/priceAlerts/{userGuid}"
