/*
 * Outcome of a lookup: profile fields on success, the causing exception otherwise.
 */
package com.zalnevan.library.facebook.usecase

sealed class GetFacebookUserInfoResult {
    data class Success(
        val firstName: String,
        val lastName: String,
        val email: String
    ) : GetFacebookUserInfoResult()

    class Failure(val exception: Exception) : GetFacebookUserInfoResult()
}
