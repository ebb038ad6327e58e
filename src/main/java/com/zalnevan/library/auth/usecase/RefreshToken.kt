/*
 * Exchanges an expired access token for a new one through TokenRefreshDataStore, with a lock
 * shared by all instances so only one refresh runs at a time. A caller either gets the token
 * another caller has already stored, or makes the store fetch a new pair and persist it. Any
 * failed check, failed store step or exception gives TokenRefreshResult.Failure.
 */
package com.zalnevan.library.auth.usecase

import com.zalnevan.library.auth.usecase.data.StoreTokenResult
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStore
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStoreResult
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class RefreshToken(
    private val tokenRefreshDataStore: TokenRefreshDataStore
) {

    operator fun invoke(token: String): TokenRefreshResult {
        return try {
            lock.withLock {
                // Only an expired JWT with a nonblank stored refresh token gets past this check;
                // an unexpired or non-JWT token fails rather than being returned unchanged.
                if (!tokenRefreshDataStore.isJwtToken(token) ||
                    !tokenRefreshDataStore.isJwtTokenExpired(token) ||
                    tokenRefreshDataStore.refreshToken.isBlank()
                ) {
                    return@withLock TokenRefreshResult.Failure
                }

                val storedAccessToken = tokenRefreshDataStore.accessToken
                // Another caller already refreshed the token; reuse the stored one if it is still valid
                if (token != storedAccessToken) {
                    // Returning from invoke here still releases the lock, because withLock is
                    // inline and unlocks in a finally block.
                    return if (tokenRefreshDataStore.isJwtToken(storedAccessToken) &&
                        !tokenRefreshDataStore.isJwtTokenExpired(storedAccessToken)
                    ) {
                        TokenRefreshResult.Success(accessToken = storedAccessToken)
                    } else {
                        TokenRefreshResult.Failure
                    }
                }

                val refreshResult = tokenRefreshDataStore.refreshToken()
                if (refreshResult !is TokenRefreshDataStoreResult.Success ||
                    refreshResult.accessToken.isBlank() ||
                    refreshResult.refreshToken.isBlank()
                ) {
                    return@withLock TokenRefreshResult.Failure
                }

                val storeResult = tokenRefreshDataStore
                    .storeToken(
                        accessToken = refreshResult.accessToken,
                        refreshToken = refreshResult.refreshToken
                    )

                // The new access token is reported only after it is stored, so a caller waiting on
                // the lock then finds it as storedAccessToken.
                if (storeResult == StoreTokenResult.Success) {
                    TokenRefreshResult.Success(accessToken = refreshResult.accessToken)
                } else {
                    TokenRefreshResult.Failure
                }
            }
        } catch (e: Exception) {
            TokenRefreshResult.Failure
        }
    }

    companion object {
        /**
         * This lock lives in the companion, so every RefreshToken shares it, including each new
         * one the Koin factory creates.
         */
        val lock = ReentrantLock()
    }
}
