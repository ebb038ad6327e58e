/*
 * Carries social sign-up fields; Gson writes annotated properties under their JSON keys, e.g.
 * username as email, siteId as shstore.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SocialSignUpReq(
    @SerializedName("idpUserId") val socialUserId: String,
    @SerializedName("idpToken") val socialAccessToken: String,
    @SerializedName("email") val username: String,
    val firstName: String,
    val lastName: String,
    @SerializedName("shstore") val siteId: String
)
