/*
 * Result of passwordLogin: tokens on a direct success, an MfaChallenge with the authId and the
 * options the MFA step needs, or one of four failures.
 */
package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.model.VerificationOption

sealed class PasswordLoginDataStoreResult {
    data class Success(
        val accessToken: String,
        val refreshToken: String
    ) : PasswordLoginDataStoreResult()

    data class MfaChallenge(
        val authId: String,
        val verificationOptions: List<VerificationOption>
    ) : PasswordLoginDataStoreResult()

    sealed class Failure : PasswordLoginDataStoreResult() {
        object MaxAttemptsExceeded : Failure()
        object Server : Failure()
        object Other : Failure()
        object UsernamePasswordMismatched : Failure()
    }

}
