/*
 * Maps a send-verification error body to AttemptCountExceeded only when its error field exactly
 * equals EXCEED_LIMIT; a null from asEntity or any other error code gives null instead.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.core.ZalneVanGson
import com.zalnevan.feature.login.usecase.SendVerificationOptionResult

private const val SEND_MFA_METHOD_ERROR_ATTEMPT_COUNT_EXCEEDED = "EXCEED_LIMIT"

internal fun String.asSendVerificationOptionFailure(
    jsonParser: ZalneVanGson
): SendVerificationOptionResult.Failure.AttemptCountExceeded? {
    return asEntity(jsonParser, SendVerificationOptionErrorResp::class.java)?.takeIf {
        // The comparison is exact and case-sensitive, so a lowercase code gives null.
        it.error == SEND_MFA_METHOD_ERROR_ATTEMPT_COUNT_EXCEEDED
    }?.let {
        SendVerificationOptionResult.Failure.AttemptCountExceeded
    }
}
