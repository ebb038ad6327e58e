/*
 * Retrofit endpoints on PayPal's v1 API: a JSON POST fetching Pay Later presentment messages, and
 * a form-encoded POST exchanging client credentials for an OAuth token.
 */
package com.zalnevan.payments.datastore.paypal

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface PayPalAPI {
    @POST("$BASE_PAYPAL$PATH_MESSAGES")
    suspend fun getMessages(
            @HeaderMap headers: Map<String, String>,
            @Body body: PayPalLaterMessagesBody
    ): PayPalLaterMessagesDTO

    @FormUrlEncoded
    @POST("$BASE_PAYPAL$PATH_TOKEN")
    suspend fun getToken(
            @HeaderMap headers: Map<String, String>,
            @Field(FIELD_GRANT_TYPE) grantType: String
    ): PayPalLaterTokenDTO

    companion object {
        /**
         * The paths are absolute URLs, so Retrofit ignores the configured base URL for both calls.
         */
        private const val BASE_PAYPAL = "https://api-m.paypal.com/v1/"
        private const val PATH_TOKEN = "oauth2/token"
        private const val PATH_MESSAGES = "credit/fetch-presentment-messages"
        private const val FIELD_GRANT_TYPE = "grant_type"
    }
}
