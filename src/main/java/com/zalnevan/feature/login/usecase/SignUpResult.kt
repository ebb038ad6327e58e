/*
 * Outcome of SignUp: one success and a closed set of failures, so a when over it needs no else
 * branch.
 */
package com.zalnevan.feature.login.usecase

sealed class SignUpResult {
    object Success : SignUpResult()

    sealed class Failure : SignUpResult() {
        object InvalidUsername : Failure()

        object InvalidPassword : Failure()

        object AccountExisted : Failure()

        object PhoneLinked : Failure()

        object Server : Failure()

        object Other : Failure()
    }
}
