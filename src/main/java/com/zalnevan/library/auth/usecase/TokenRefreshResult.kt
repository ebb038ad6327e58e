/*
 * Outcome of a refresh: the new access token, or a failure with no detail.
 */
package com.zalnevan.library.auth.usecase

sealed class TokenRefreshResult {
    data class Success(val accessToken: String) : TokenRefreshResult()
    object Failure : TokenRefreshResult()
}
