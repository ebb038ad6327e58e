package com.zalnevan.clients.impl.interceptor

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Cookie header name and the session user-GUID cookie key with its "=" separator.
 */
private const val COOKIE = "Cookie"
private const val SESSION_USERGUID = "session_userGUID="

/**
 * Adds the session user-GUID cookie, read for each request, next to any cookie already set.
 */
class CookieInterceptor(private val userGuid: () -> String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
            .addHeader(COOKIE, "$SESSION_USERGUID${userGuid()}")
            .build()
        return chain.proceed(newRequest)
    }
}
