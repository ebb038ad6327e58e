/*
 * Holds the error code read from a social sign-up error body.
 */
package com.zalnevan.feature.login.data.model

data class SocialSignUpErrorResp(
    val error : String = ""
)
