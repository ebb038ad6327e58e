/*
 * Outcomes of SetUpPassword, which itself returns PasswordUnqualified for an empty password and
 * Other otherwise.
 */
package com.zalnevan.feature.login.usecase

sealed class SetUpPasswordResult {
    object Success : SetUpPasswordResult()
    sealed class Failure : SetUpPasswordResult() {
        object PasswordUnqualified: Failure()
        object Other : Failure()
    }
}
