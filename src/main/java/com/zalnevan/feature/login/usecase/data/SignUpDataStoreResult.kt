/*
 * Closed set of sign-up outcomes: an access and refresh token pair, or a failure reason.
 */
package com.zalnevan.feature.login.usecase.data

sealed class SignUpDataStoreResult {
    data class Success(
        val accessToken: String,
        val refreshToken: String
    ) : SignUpDataStoreResult()

    /**
     * Sealed, so a when over Failure must cover all six cases.
     */
    sealed class Failure : SignUpDataStoreResult() {
        object InvalidUsername : Failure()
        object InvalidPassword : Failure()
        object AccountExisted : Failure()
        object PhoneLinked : Failure()
        object Server : Failure()
        object Other : Failure()
    }
}
