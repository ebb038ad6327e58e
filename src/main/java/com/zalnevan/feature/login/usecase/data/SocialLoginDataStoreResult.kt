/*
 * Outcomes of a social login call: a token pair, a multi-factor challenge carrying its
 * verification options, an unconnected user, or a plain failure.
 */
package com.zalnevan.feature.login.usecase.data

import com.zalnevan.feature.login.usecase.model.VerificationOption

sealed class SocialLoginDataStoreResult {
    data class Success(val accessToken: String, val refreshToken: String) : SocialLoginDataStoreResult()
    data class MfaChallenge(val authId: String, val verificationOptions: List<VerificationOption>) : SocialLoginDataStoreResult()
    object UserNotConnected : SocialLoginDataStoreResult()
    object Failure : SocialLoginDataStoreResult()
}
