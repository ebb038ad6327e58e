/*
 * Contract for biometric login storage: it reports opt-in and capability flags, exposes a token,
 * logs in with a token and stores new tokens.
 */
package com.zalnevan.feature.login.usecase.data

interface BiometricLoginDataStore {
    val hasOptedInBiometricLogin: Boolean

    suspend fun login(
        token: String
    ): BiometricLoginDataStoreResult

    suspend fun storeToken(
        accessToken: String,
        refreshToken: String
    ): StoreTokenResult

    val canUseBiometrics: Boolean
    val token: String
}
