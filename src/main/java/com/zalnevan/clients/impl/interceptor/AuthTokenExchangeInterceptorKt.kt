/*
 * Declares the Authorization header name and the bearer scheme word as constants private to this
 * file.
 */
package com.zalnevan.clients.impl.interceptor

private const val HEADER_AUTHORIZATION = "Authorization"
private const val BEARER = "Bearer"
