/*
 * Social-bind request body; the Kotlin names differ from the JSON keys idpUserId, idpToken and
 * guid.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SocialBindReq(
    @SerializedName("idpUserId") val socialUserId: String,
    @SerializedName("idpToken") val socialAccessToken: String,
    @SerializedName("guid") val userGuid: String
)
