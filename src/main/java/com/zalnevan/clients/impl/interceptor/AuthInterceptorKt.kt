package com.zalnevan.clients.impl.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Header name and scheme prefix for bearer authorization values.
 */
private const val HEADER_AUTHORIZATION = "Authorization"
private const val BEARER = "Bearer"

/**
 * Sets the "Authorization" header to the bearer of the token read for each request.
 */
class AuthInterceptor(private val token: () -> String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .header(HEADER_AUTHORIZATION, "$BEARER ${token()}")
            .build()
        return chain.proceed(newRequest)
    }
}
