/*
 * Declares the Retrofit endpoints for fetching a Braintree client token, creating and updating a
 * buyer's receivable payment instrument, and listing a customer's payment instruments. Each one is
 * a suspend function, so callers run it inside a coroutine and get back the decoded response body.
 */
package com.zalnevan.payments.data.api

import com.zalnevan.payments.data.model.CreateBuyerPaymentInstrumentReq
import com.zalnevan.payments.data.model.CreateBuyerPaymentInstrumentResp
import com.zalnevan.payments.data.model.GetBraintreeClientTokenResp
import com.zalnevan.payments.data.model.GetBuyerPaymentInstrumentsResp
import com.zalnevan.payments.data.model.UpdateBuyerPaymentInstrumentReq
import com.zalnevan.payments.data.model.UpdateBuyerPaymentInstrumentResp
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface PaymentsApi {
    /**
     * The currency code is sent as the eventCurrency query parameter.
     */
    @GET(PATH_BFX_PAYMENT_BASE+"/buyer/gateway/v1/clientToken")
    suspend fun getBraintreeClientToken(@Query("eventCurrency") currencyCode: String): GetBraintreeClientTokenResp

    @POST(PATH_BFX_PAYMENT_BASE+"/instruments/receivable/v1")
    suspend fun createBuyerPaymentInstrument(@Body body: CreateBuyerPaymentInstrumentReq): CreateBuyerPaymentInstrumentResp

    /**
     * The instrumentId argument fills the {instrumentId} segment of the path.
     */
    @PUT(PATH_BFX_PAYMENT_BASE+"/instruments/receivable/v1/{instrumentId}")
    suspend fun updateBuyerPaymentInstrument(
        @Path("instrumentId") instrumentId: String,
        @Body body: UpdateBuyerPaymentInstrumentReq
    ): UpdateBuyerPaymentInstrumentResp

    /**
     * Extra headers and query parameters come from the caller's maps, with one entry per header or
     * parameter.
     */
    @GET(PATH_API_CUSTOMERS_BASE+"/{userGuid}/paymentInstrumentsV2/")
    suspend fun getPaymentInstruments(
        @HeaderMap headers: Map<String, String>,
        @Path("userGuid") userGuid: String,
        @QueryMap queries: Map<String, String>
    ): GetBuyerPaymentInstrumentsResp


    /**
     * These bases are const because they are joined inside annotation arguments, and those must be
     * compile-time constants.
     */
    companion object {
        private const val PATH_BFX_PAYMENT_BASE = "/bfx-payment/api/payments"
        private const val PATH_API_CUSTOMERS_BASE = "/user/customers/v1"
    }
}
