/*
 * Retrofit interface that fetches secure entry tokens by order id or by sale id. Both routes POST
 * the same wrapped request body with caller-supplied headers and return a SecureEntryResp.
 */
package com.zalnevan.orders.details.data

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface OrderDetailsApi {

    @POST("/bfn/v1.4/AND/mytickets/fulfillment/delivery/order/{orderId}/securerender")
    suspend fun loadSecureEntryTokens(@Path("orderId") orderId: String,
                                      @HeaderMap headers: Map<String, String>,
                                      @Body body: SecureEntryReqWrapper): SecureEntryResp

    /**
     * The repository uses only this sale-based route.
     */
    @POST("/bfn/v1.4/AND/mytickets/fulfillment/delivery/sale/{saleId}/securerender")
    suspend fun loadSecureEntryTokensBySaleId(@Path("saleId") saleId: String,
                                              @HeaderMap headers: Map<String, String>,
                                              @Body body: SecureEntryReqWrapper): SecureEntryResp

}
