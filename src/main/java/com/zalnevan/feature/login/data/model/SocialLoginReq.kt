/*
 * Carries social login credentials; Gson writes each annotated property under its JSON key, e.g.
 * socialUserId as idpUserId.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SocialLoginReq(
    @SerializedName("idpUserId") val socialUserId: String,
    @SerializedName("idpToken") val socialAccessToken: String,
    val accertifyRefId: String,
    @SerializedName("app_type") val appType: String = "NATIVE"
)
