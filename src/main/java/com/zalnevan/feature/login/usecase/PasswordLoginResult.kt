/*
 * Outcomes of PasswordLogin: Success once login info is stored, MfaChallenge with an auth id and
 * the usable verification options, or a Failure subtype, where Other also covers caught
 * exceptions.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.model.VerificationOption

sealed class PasswordLoginResult {
    object Success : PasswordLoginResult()
    data class MfaChallenge(
        val authId: String,
        val verificationOptions: List<VerificationOption>
    ) : PasswordLoginResult()
    sealed class Failure : PasswordLoginResult() {
        object UsernamePasswordMismatched : Failure()
        object InvalidUsername : Failure()
        object InvalidPassword : Failure()
        object MaxAttemptsExceeded : Failure()
        object Server : Failure()
        object Other : Failure()
    }
}
