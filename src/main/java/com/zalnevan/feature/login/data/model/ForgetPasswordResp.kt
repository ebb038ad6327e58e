/*
 * Maps a forgotten-password error body to the UserNotFound failure when any entry reports
 * USER_NOT_FOUND.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.ForgetPasswordResult

private const val ERROR_USER_NOT_FOUND = "USER_NOT_FOUND"

/**
 * Yields null when parsing fails, any nested level is null, or no description equals
 * USER_NOT_FOUND exactly.
 */
fun String.asForgetPasswordFailure(jsonParser: ZalneVanGson): ForgetPasswordResult.Failure.UserNotFound? =
    asEntity(jsonParser, ForgetPasswordErrorResp::class.java)?.customer?.errors?.error?.find { resp ->
        resp.errorDescription == ERROR_USER_NOT_FOUND
    }?.let { ForgetPasswordResult.Failure.UserNotFound }
