/*
 * Result of a token exchange: Success with a JWT, or Failure.
 */
package com.zalnevan.accountentry.token

sealed class ExchangeTokenResult {
    data class Success(val jwt: String) : ExchangeTokenResult()
    object Failure : ExchangeTokenResult()
}
