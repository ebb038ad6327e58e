/*
 * Extends the base request builder with bearer authentication and the source and target currency
 * query parameters used by the daily exchange call.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.network.headers.RequestHeader

class CurrencyExchangeRequest : BaseRequest(RequestHeader()) {

    fun authHeader(token: String): CurrencyExchangeRequest {
        // Produces a value such as "Bearer abc", with one space between the scheme and the token.
        header[HEADER_AUTH] = "$BEARER $token"

        return this
    }

    fun fromCurrency(from: String): CurrencyExchangeRequest {
        form[PARAM_FROM] = from

        return this
    }

    fun toCurrency(to: String): CurrencyExchangeRequest {
        form[PARAM_TO] = to

        return this
    }

    companion object {
        const val BEARER: String = "Bearer"

        const val HEADER_AUTH: String = "Authorization"

        const val PARAM_FROM: String = "from"

        const val PARAM_TO: String = "to"

        const val TOKEN_DEV: String = "YOUR_DEV_TOKEN"

        const val TOKEN_PROD: String = "YOUR_PROD_TOKEN"
    }
}
