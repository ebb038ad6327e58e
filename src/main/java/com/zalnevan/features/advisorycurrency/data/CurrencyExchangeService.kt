/*
 * Declares the Retrofit GET endpoint for daily exchange rates. Headers and query parameters are
 * passed as maps, and the response body is deserialized into an array of exchanges.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.features.advisorycurrency.usecase.entities.CurrencyExchange
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

interface CurrencyExchangeService {
    @GET(PATH)
    suspend fun getCurrencyExchange(
        @HeaderMap headers: MutableMap<String, String>,
        @QueryMap options: MutableMap<String, String>
    ): Array<CurrencyExchange>

    companion object {
        const val PATH: String = "/fx/exchange/v2/daily"
    }
}
