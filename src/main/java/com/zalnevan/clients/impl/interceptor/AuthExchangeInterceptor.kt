package com.zalnevan.clients.impl.interceptor

import com.zalnevan.accountentry.profile.User
import com.zalnevan.clients.impl.AppTokenExchange
import okhttp3.Interceptor
import okhttp3.Response

/**
 *  - If a user is logged in, the "Authorization" header carries the user's token
 *  - Otherwise the request keeps its existing "Authorization" header, or an empty one if it has none
 */
class AuthExchangeInterceptor(
    private val user: User,
    private val token: () -> String?,
    private val appJwtToken: AppTokenExchange,
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Build new request
        val token = when {
            // Login status is read on every request, so logging in or out applies without
            // rebuilding the client.
            user.isLoggedIn -> "Bearer ${token()}"
            else -> chain.request().header("Authorization") ?: ""
        }
        // header() replaces any existing Authorization value rather than adding a second one.
        val newRequest = chain.request().newBuilder()
            .header("Authorization", token)
            .build()
        return chain.proceed(newRequest)
    }
}
