package com.zalnevan.clients.impl.interceptor

/**
 * Cookie header name and the session user-GUID cookie key with its "=" separator.
 */
private const val COOKIE = "Cookie"
private const val SESSION_USERGUID = "session_userGUID="
