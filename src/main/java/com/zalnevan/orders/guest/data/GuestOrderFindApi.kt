/*
 * Declares the Retrofit POST endpoint that sends a FindGuestOrderReq body with caller-supplied
 * headers and returns a Deferred BuyerOrder.
 */
package com.zalnevan.orders.guest.data

import kotlinx.coroutines.Deferred

import com.zalnevan.orders.models.BuyerOrder

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface GuestOrderFindApi {
    @POST("/bfn/v1.4/AND/mytickets/guestorderdetails/")
    fun findGuestOrderAsync(
        @HeaderMap headers: Map<String, String>,
        @Body findGuestOrderReq: FindGuestOrderReq
    ): Deferred<BuyerOrder>
}
