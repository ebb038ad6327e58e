/*
 * Holds the access and refresh tokens from code verification, each defaulting to an empty string.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class VerifyVerificationCodeResp(

    @SerializedName("access_token")
    val accessToken: String = "",

    @SerializedName("refresh_token")
    val refreshToken: String = "",
)
