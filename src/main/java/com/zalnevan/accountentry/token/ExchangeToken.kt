/*
 * Runs the store's token exchange on the IO dispatcher and turns blank input, blank JWTs, other
 * results and exceptions into Failure.
 */
package com.zalnevan.accountentry.token

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExchangeToken(private val tokenDataStore: TokenDataStore) {
    suspend operator fun invoke(token: String): ExchangeTokenResult = withContext(Dispatchers.IO) {
        try {
            // Blank tokens fail before the store is called.
            if (token.isBlank()) return@withContext ExchangeTokenResult.Failure
            when (val result = tokenDataStore.exchangeToken(token)) {
                is ExchangeTokenResult.Success -> if (result.jwt.isNotBlank()) {
                    result
                } else {
                    ExchangeTokenResult.Failure
                }
                else -> ExchangeTokenResult.Failure
            }
        } catch (e: Exception) {
            ExchangeTokenResult.Failure
        }
    }
}
