/*
 * Outcomes of the social login use case. MfaChallenge carries the auth id and only the
 * verification options that passed isValid.
 */
package com.zalnevan.feature.login.usecase

import com.zalnevan.feature.login.usecase.model.VerificationOption

sealed class SocialLoginResult {
    object Success : SocialLoginResult()
    data class MfaChallenge(
        val authId: String,
        val verificationOptions: List<VerificationOption>
    ) : SocialLoginResult()

    object UserNotConnected : SocialLoginResult()

    sealed class Failure : SocialLoginResult() {
        object IllegalArgument : Failure()
        object Other : Failure()
    }
}
