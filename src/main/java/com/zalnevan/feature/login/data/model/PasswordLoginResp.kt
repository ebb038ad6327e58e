package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

/**
 * An object for parsing response of password login success
 */
data class PasswordLoginResp(
    @SerializedName("access_token")
    val accessToken: String = "",

    @SerializedName("refresh_token")
    val refreshToken: String = ""
)
