/*
 * Result of the store's refresh call; a success carries both new tokens.
 */
package com.zalnevan.library.auth.usecase.data

sealed class TokenRefreshDataStoreResult {
    data class Success(val accessToken: String, val refreshToken: String) : TokenRefreshDataStoreResult()
    object Failure : TokenRefreshDataStoreResult()
}
