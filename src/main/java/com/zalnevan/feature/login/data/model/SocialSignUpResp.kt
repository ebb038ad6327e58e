/*
 * Holds sign-up access and refresh tokens read from the access_token and refresh_token keys.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SocialSignUpResp(
    @SerializedName("access_token") val accessToken: String = "",
    @SerializedName("refresh_token") val refreshToken: String = "")
