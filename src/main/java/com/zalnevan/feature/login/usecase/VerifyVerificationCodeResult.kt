/*
 * Outcomes of the verification-code use case: a single Success, or one of five Failure kinds, with
 * IllegalArgument meaning the inputs were rejected.
 */
package com.zalnevan.feature.login.usecase

sealed class VerifyVerificationCodeResult {
    object Success : VerifyVerificationCodeResult()
    sealed class Failure : VerifyVerificationCodeResult() {
        object CodeExpired : Failure()
        object CodeInvalid : Failure()
        object AttemptCountExceeded : Failure()
        object IllegalArgument : Failure()
        object Other : Failure()
    }
}
