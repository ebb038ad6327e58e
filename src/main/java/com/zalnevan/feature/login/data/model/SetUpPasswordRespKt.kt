/*
 * Maps a password-setup error body to PasswordUnqualified only when its error field is exactly
 * PASSWORD_UNQUALIFIED; any other code, or a null from asEntity, yields null.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.SetUpPasswordResult

private const val ERROR_PASSWORD_UNQUALIFIED = "PASSWORD_UNQUALIFIED"

internal fun String.asPasswordUnqualifiedFailure(
    jsonParser: ZalneVanGson
): SetUpPasswordResult.Failure.PasswordUnqualified? {
    return asEntity(jsonParser, SetUpPasswordErrorResp::class.java)?.takeIf {
        it.error == ERROR_PASSWORD_UNQUALIFIED
    }?.let {
        SetUpPasswordResult.Failure.PasswordUnqualified
    }
}
