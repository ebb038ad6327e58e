/*
 * Sorts sign-up error codes into the two data-store failures. The three email-side request errors
 * all map to InvalidUsername, and the missing-password and weak-password codes map to
 * InvalidPassword. Each code has to match a constant exactly to map at all.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.data.SignUpDataStoreResult

private const val SIGN_UP_ERROR_EMPTY_BODY = "INVALID_REQUEST_EMPTY_BODY"
private const val SIGN_UP_ERROR_MISSING_EMAIL = "INVALID_REQUEST_MISSING_EMAIL"
private const val SIGN_UP_ERROR_INVALID_EMAIL_FORMAT = "INVALID_REQUEST_EMAIL_FORMAT"
private const val SIGN_UP_ERROR_MISSING_PASSWORD = "INVALID_REQUEST_MISSING_PASSWORD"
private const val SIGN_UP_ERROR_WEAK_PASSWORD = "WEAK_CHARACTER_COMBINATION"

/**
 * Maps a sign-up error body to a username or password failure; unknown errors give null.
 */
internal fun String.asSignUpFailure(jsonParser: ZalneVanGson): SignUpDataStoreResult.Failure? {
    // A null from asEntity short-circuits to null, the same result as an unrecognized code.
    return asEntity(jsonParser, SignUpErrorResp::class.java)?.let {
        when (it.error) {
            // An empty request body counts as a username failure, so it is grouped with the email
            // errors.
            SIGN_UP_ERROR_EMPTY_BODY,
            SIGN_UP_ERROR_INVALID_EMAIL_FORMAT,
            SIGN_UP_ERROR_MISSING_EMAIL -> SignUpDataStoreResult.Failure.InvalidUsername
            // A missing password and a weak one both give the same InvalidPassword result, so
            // callers cannot tell them apart.
            SIGN_UP_ERROR_MISSING_PASSWORD,
            SIGN_UP_ERROR_WEAK_PASSWORD -> SignUpDataStoreResult.Failure.InvalidPassword
            else -> null
        }
    }
}
