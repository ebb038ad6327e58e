package com.zalnevan.clients.impl.interceptor

import com.zalnevan.library.auth.usecase.RefreshToken
import com.zalnevan.library.auth.usecase.TokenRefreshResult
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.net.HttpURLConnection

/**
 * Used by OkHttpClient to try to refresh a token and retry the request.
 *
 * When a new accessToken is successfully retrieved, we need to retry the initial request.
 *
 * **Important**: Requests must contain a `Authorization` header with a bearer token,
 * otherwise the request won't be retried.
 */
class TokenAuthenticator(
    private val refreshToken: RefreshToken
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        return when (response.code) {
            // Only 401 responses lead to a retry; any other code returns null, so OkHttp stops and
            // delivers the response.
            HttpURLConnection.HTTP_UNAUTHORIZED -> { // Trying to refresh token if status code says my token is not OK
                response.request.header("Authorization")?.let { authHeader ->
                    getValidAuthToken(authHeader)?.let {
                        // The refresh runs synchronously on the OkHttp thread; any result other
                        // than Success returns null and the 401 is delivered.
                        when (val result = refreshToken(it)) {
                            is TokenRefreshResult.Success -> {
                                response.request.newBuilder()
                                    .header("Authorization", "Bearer ${result.accessToken}")
                                    .build()
                            }
                            else -> {
                                null
                            }
                        }
                    }
                }
            }
            else -> null
        }
    }

    /**
     * Drops the first seven characters, the length of "Bearer ", so "Bearer abc" gives "abc"; a
     * header of six characters or fewer, or with nothing after the prefix, gives null.
     */
    private fun getValidAuthToken(authHeader: String): String? {
        return if (authHeader.isNotBlank() && authHeader.length > 6) {
            authHeader.substring(7)
        } else {
            null
        }?.takeIf { it.isNotBlank() }
    }
}
