/*
 * Turns an error response body into a typed verification failure by parsing it as
 * VerifyVerificationCodeErrorResp with the given parser and matching its error field against three
 * known codes.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.data.VerifyVerificationCodeDataStoreResult

private const val VERIFY_VERIFICATION_CODE_ERROR_CODE_INVALID = "INVALID_CODE"

private const val VERIFY_VERIFICATION_CODE_ERROR_ATTEMPT_COUNT_EXCEEDED = "EXCEED_LIMIT"

private const val VERIFY_VERIFICATION_CODE_ERROR_CODE_EXPIRED = "EXPIRED"

/**
 * The result is null when parsing yields no entity, the error field is null or the code is none of
 * the three, so callers need their own fallback.
 */
internal fun String.asVerifyVerificationCodeFailure(jsonParser: ZalneVanGson) =
    (this.asEntity(jsonParser, VerifyVerificationCodeErrorResp::class.java)?.error)?.let { errorCode ->
        when (errorCode) {
            VERIFY_VERIFICATION_CODE_ERROR_CODE_INVALID -> VerifyVerificationCodeDataStoreResult.Failure.CodeInvalid
            VERIFY_VERIFICATION_CODE_ERROR_ATTEMPT_COUNT_EXCEEDED -> VerifyVerificationCodeDataStoreResult.Failure.AttemptCountExceeded
            VERIFY_VERIFICATION_CODE_ERROR_CODE_EXPIRED -> VerifyVerificationCodeDataStoreResult.Failure.CodeExpired
            else -> null
        }
    }
