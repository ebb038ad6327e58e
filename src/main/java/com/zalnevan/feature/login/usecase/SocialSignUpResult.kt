/*
 * Sign-up outcomes. Failure separates an invalid username, an already connected user and an
 * existing account from other errors.
 */
package com.zalnevan.feature.login.usecase

sealed class SocialSignUpResult {
    object Success : SocialSignUpResult()
    sealed class Failure : SocialSignUpResult() {
        object Other : Failure()
        object InvalidUsername : Failure()
        object UserAlreadyConnected : Failure()
        object AccountExisted : Failure()
    }
}
