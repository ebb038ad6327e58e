/*
 * Implements the token data store by joining the refresh endpoint with preference storage.
 * refreshToken() reads the stored refresh token, posts it and wraps the reply as Success or
 * Failure, while storeToken() checks a new access token as a JWT before persisting both tokens.
 * The JWT checks, the network call and storing catch any exception and report false or Failure
 * instead of throwing.
 */
package com.zalnevan.library.auth.data

import com.auth0.android.jwt.JWT
import com.zalnevan.library.auth.data.model.TokenRefreshReq
import com.zalnevan.library.auth.usecase.data.StoreTokenResult
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStore
import com.zalnevan.library.auth.usecase.data.TokenRefreshDataStoreResult

internal class TokenRefreshDataStoreImpl(
    private val tokenRefreshApi: TokenRefreshApi,
    private val preferenceWrapper: TokenRefreshPreferenceWrapper
) : TokenRefreshDataStore {

    override val accessToken: String get() = preferenceWrapper.getAccessToken()
    override val refreshToken: String get() = preferenceWrapper.getRefreshToken()

    override fun isJwtToken(token: String): Boolean = try {
        JWT(token)
        true
    } catch (ignore: Exception) {
        false
    }

    /**
     * A token with no exp claim, or one that fails to parse, counts as not expired; only a past
     * exp gives true.
     */
    override fun isJwtTokenExpired(token: String): Boolean = try {
        val jwt = JWT(token)
        val expireAt = jwt.expiresAt
        expireAt != null && expireAt.time < System.currentTimeMillis()
    } catch (ignore: Exception) {
        false
    }

    /**
     * Runs the request synchronously on the calling thread.
     */
    override fun refreshToken(): TokenRefreshDataStoreResult = try {
        val response =
            tokenRefreshApi.refresh(
                tokenRefreshReq = TokenRefreshReq(refreshToken = refreshToken)
            ).execute()
        if (response.isSuccessful) {
            // A successful response with an empty body still yields Failure.
            response.body()?.let {
                TokenRefreshDataStoreResult.Success(
                    accessToken = it.accessToken,
                    refreshToken = it.refreshToken
                )
            } ?: TokenRefreshDataStoreResult.Failure
        } else {
            TokenRefreshDataStoreResult.Failure
        }
    } catch (ignore: Exception) {
        TokenRefreshDataStoreResult.Failure
    }

    override fun storeToken(accessToken: String, refreshToken: String): StoreTokenResult = try {
        val jwt = JWT(accessToken)
        // A missing subject becomes blank, which fails the check below, so nothing is stored.
        val userId = jwt.subject ?: ""
        val expireAt = jwt.expiresAt
        if (userId.isNotBlank() && expireAt != null) {
            preferenceWrapper.updateTokens(
                accessToken = accessToken,
                refreshToken = refreshToken,
                expireAt = expireAt.time,
                expireIn = expireAt.time - System.currentTimeMillis(),
            )
            StoreTokenResult.Success
        } else {
            StoreTokenResult.Failure
        }
    } catch (ignore: Exception) {
        StoreTokenResult.Failure
    }
}
