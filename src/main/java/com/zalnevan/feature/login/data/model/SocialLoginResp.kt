/*
 * Holds the login access and refresh tokens read from the access_token and refresh_token keys.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SocialLoginResp(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "")
