/*
 * Exchanges a token for a jwt through TokenApi, turning any thrown exception into Failure instead
 * of letting it propagate.
 */
package com.zalnevan.accountentry.token.data

import com.zalnevan.accountentry.token.ExchangeTokenResult
import com.zalnevan.accountentry.token.TokenDataStore
import com.zalnevan.network.request.BasicHawkRequest

class NetWorkTokenDataStore(
    private val api: TokenApi
) : TokenDataStore {
    override suspend fun exchangeToken(token: String) = try {
        // Hawk-signed headers that carry the app token
        val request = BasicHawkRequest().apply { requires_app_token = true }
        // Headers are generated anew for each call before the request is sent.
        val headers = request.generateHeaders()

        val resp = api.exchangeToken(
            headers = headers,
            body = ExchangeTokenReq(token = token)
        )

        ExchangeTokenResult.Success(resp.jwt)
    } catch (e: Exception) {
        // An Exception from header generation, the call or parsing ends here as Failure, which
        // carries no cause.
        ExchangeTokenResult.Failure
    }
}
