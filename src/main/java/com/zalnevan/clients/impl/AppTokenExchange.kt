package com.zalnevan.clients.impl

import com.zalnevan.accountentry.token.ExchangeToken
import com.zalnevan.accountentry.token.ExchangeTokenResult
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Exchanges the app token for a JWT through [ExchangeToken] and keeps the JWT once it was obtained.
 * A failed exchange clears the kept JWT.
 */
object AppTokenExchange : KoinComponent {
    private val exchangeToken: ExchangeToken by lazy {
        inject<ExchangeToken>().value
    }
    private var currAppJwtToken: String? = null

    suspend fun getAppJwtToken(): String? {
        // A kept JWT is returned without a new exchange, so only a null value triggers a call to
        // the exchange.
        currAppJwtToken?.let { return currAppJwtToken }

        val result = exchangeToken("YOUR_APP_TOKEN")

        // A failure stores null, so the next call tries the exchange again instead of reusing a
        // stale JWT.
        currAppJwtToken = when (result) {
            is ExchangeTokenResult.Success -> result.jwt
            is ExchangeTokenResult.Failure -> null
        }

        return currAppJwtToken
    }
}
