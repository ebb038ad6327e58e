/*
 * Retrofit endpoints for confirming a sale's transfer. Both overloads POST to the same path with
 * saleId substituted and with headers supplied by the caller. They differ only in body and
 * expected response type, so the type of the body argument decides, through Kotlin overload
 * resolution, which request is sent and how the reply is parsed.
 */
package com.zalnevan.mytickets.sell.data

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Path

interface SaleDetailsApi {

    @POST("/bfn/v1.4/AND/sell/sale/{saleId}/confirmation")
    fun confirmXfer(
        @Path("saleId") saleId: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ConfirmXferPendingUrlsReq,
    ): Call<ConfirmTransferWithUrlsResponse>

    @POST("/bfn/v1.4/AND/sell/sale/{saleId}/confirmation")
    fun confirmXfer(
        @Path("saleId") saleId: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ConfirmXferReq,
    ): Call<ConfirmXferResp>
}
