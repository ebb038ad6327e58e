/*
 * Retrofit contract for the exchange POST, with per-call headers as a map and an ExchangeTokenReq
 * body.
 */
package com.zalnevan.accountentry.token.data

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

interface TokenApi {
    @POST("/bfn/v1.4/AND/login/exchange_token")
    suspend fun exchangeToken(
        @HeaderMap headers: Map<String, String>,
        @Body body: ExchangeTokenReq
    ): ExchangeTokenResp
}
