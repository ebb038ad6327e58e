/*
 * Success yields an access and refresh token pair; Failure separates invalid, expired and
 * over-limit codes from a catch-all Other case.
 */
package com.zalnevan.feature.login.usecase.data

/**
 * Result of verification code verification operation.
 */
sealed class VerifyVerificationCodeDataStoreResult {
    data class Success(val accessToken: String, val refreshToken: String) : VerifyVerificationCodeDataStoreResult()
    sealed class Failure : VerifyVerificationCodeDataStoreResult() {
        object CodeInvalid : Failure()
        object CodeExpired : Failure()
        object AttemptCountExceeded : Failure()
        object Other : Failure()
    }
}
