/*
 * Contract for the call that exchanges a token for an ExchangeTokenResult.
 */
package com.zalnevan.accountentry.token

interface TokenDataStore {
    suspend fun exchangeToken(token: String): ExchangeTokenResult
}
