/*
 * Success carries an access and refresh token pair; failures form a nested sealed hierarchy of
 * three reasons, so when expressions can match exhaustively.
 */
package com.zalnevan.feature.login.usecase.data

/**
 * Result of a social signup operation.
 */
sealed class SocialSignUpDataStoreResult {
    data class Success(val accessToken: String, val refreshToken: String) : SocialSignUpDataStoreResult()
    sealed class Failure : SocialSignUpDataStoreResult() {
        object AccountExisted : Failure()
        object UserAlreadyConnected : Failure()
        object Other : Failure()
    }
}
