/*
 * Holds the error code read from a social login error body.
 */
package com.zalnevan.feature.login.data.model

data class SocialLoginErrorResp(
    val error : String = ""
)
