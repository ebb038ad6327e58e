/*
 * Sign-up response tokens, read from snake_case JSON keys and defaulting to empty strings.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SignUpResp(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = ""
)
