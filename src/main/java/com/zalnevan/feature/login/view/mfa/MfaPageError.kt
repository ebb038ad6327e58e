/*
 * Models MFA failures: a rejected code with attempts left, or anything else.
 */
package com.zalnevan.feature.login.view.mfa

sealed class MfaPageError {
    class CodeInvalid(val remainingAttempts: Int) : MfaPageError()
    object Other : MfaPageError()
}
