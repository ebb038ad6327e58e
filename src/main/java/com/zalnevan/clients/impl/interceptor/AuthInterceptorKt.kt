package com.zalnevan.clients.impl.interceptor

/**
 * Header name and scheme prefix for bearer authorization values.
 */
private const val HEADER_AUTHORIZATION = "Authorization"
private const val BEARER = "Bearer"
