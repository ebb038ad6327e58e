/*
 * Response body read by Gson; each token defaults to an empty string when absent.
 */
package com.zalnevan.library.auth.data.model

import com.google.gson.annotations.SerializedName

data class TokenRefreshResp(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = ""
)
