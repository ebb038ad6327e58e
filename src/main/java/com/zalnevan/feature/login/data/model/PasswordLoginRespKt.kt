/*
 * Turns a password-login response body into a data-store result. One extension maps the error code
 * to a specific failure. The other maps an MFA-needed status to a challenge that lists
 * verification options. Each returns null when parsing yields no object or when the code or status
 * is not recognized.
 */
@file:JvmName("PasswordLoginRespKt")

package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.data.PasswordLoginDataStoreResult
import com.zalnevan.feature.login.usecase.model.VerificationOption

private const val ERROR_BAD_REQUEST = "BAD_REQUEST"

private const val ERROR_EXCEED_LIMIT = "EXCEED_LIMIT"

private const val STATUS_MFA_NEED_CHALLENGE = "MFA_NEED_CHALLENGE"

/**
 * Convert json string to PasswordLoginDataStoreResult.Failure object
 * @param jsonParser For parsing json string to object
 * @return expected PasswordLoginDataStoreResult.Failure object in case the json string is the expected json format.
 * Otherwise, it returns null.
 */
fun String.asPasswordLoginFailure(jsonParser: ZalneVanGson): PasswordLoginDataStoreResult.Failure? {
    val resp = asEntity(jsonParser, PasswordLoginErrorResp::class.java)
    return if (resp != null) {
        // Only the two known codes map to failures; any other error string gives null rather than
        // a generic failure.
        when (resp.error) {
            ERROR_BAD_REQUEST -> PasswordLoginDataStoreResult.Failure.UsernamePasswordMismatched
            ERROR_EXCEED_LIMIT -> PasswordLoginDataStoreResult.Failure.MaxAttemptsExceeded
            else -> null
        }
    } else {
        null
    }
}

fun String.asPasswordLoginMfaChallenge(jsonParser: ZalneVanGson): PasswordLoginDataStoreResult.MfaChallenge? {
    val resp = asEntity(jsonParser, MfaChallengeResp::class.java)
    return if (resp != null) {
        // Any other status gives null, even when authId and contacts are present.
        if (resp.authStatus == STATUS_MFA_NEED_CHALLENGE) {
            PasswordLoginDataStoreResult.MfaChallenge(
                authId = resp.authId,
                verificationOptions = buildList {
                    // The email option, if present, comes first, then each phone in list order as
                    // an SMS option; a missing customerContact gives an empty option list, not
                    // null.
                    resp.customerContact?.let {
                        it.emailAddress?.let { emailAddress ->
                            add(VerificationOption.Email(emailAddress.masked, emailAddress.encrypted))
                        }

                        it.phone?.forEach { phone ->
                            add(VerificationOption.Sms(phone.masked, phone.encrypted))
                        }
                    }
                }
            )
        } else {
            null
        }
    } else {
        null
    }
}
