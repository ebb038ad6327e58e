/*
 * Outcomes of sending a verification option, with AttemptCountExceeded as the only specific
 * failure.
 */
package com.zalnevan.feature.login.usecase

sealed class SendVerificationOptionResult {
    object Success : SendVerificationOptionResult()
    sealed class Failure : SendVerificationOptionResult() {
        object AttemptCountExceeded : Failure()
        object Other : Failure()
    }
}
