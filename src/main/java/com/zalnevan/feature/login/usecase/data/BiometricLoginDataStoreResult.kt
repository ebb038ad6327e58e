/*
 * Result of a biometric login call: an access and refresh token on success, or else a Server or
 * Other failure.
 */
package com.zalnevan.feature.login.usecase.data

sealed class BiometricLoginDataStoreResult {
    data class Success(
        val accessToken: String,
        val refreshToken: String
    ) : BiometricLoginDataStoreResult()
    sealed class Failure : BiometricLoginDataStoreResult() {
        object Other : Failure()
        object Server : Failure()
    }
}
