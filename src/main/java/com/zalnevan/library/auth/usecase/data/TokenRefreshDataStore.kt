/*
 * Token storage, JWT checks and the remote refresh call that RefreshToken runs under its lock.
 */
package com.zalnevan.library.auth.usecase.data

interface TokenRefreshDataStore {
    val accessToken: String
    val refreshToken: String
    fun refreshToken(): TokenRefreshDataStoreResult
    fun storeToken(accessToken: String, refreshToken: String): StoreTokenResult
    fun isJwtToken(token: String) : Boolean
    fun isJwtTokenExpired(token: String) : Boolean
}
