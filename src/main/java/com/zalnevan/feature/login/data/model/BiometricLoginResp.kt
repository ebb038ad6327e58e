/*
 * Response body mapping the JSON keys access_token and refresh_token onto two strings, both empty
 * by default.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class BiometricLoginResp(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("refresh_token")
    val refreshToken: String = ""
)
