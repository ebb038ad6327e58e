package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

/**
 * An object for parsing mfa challenge object from the password login failure
 */
data class MfaChallengeResp(
    @SerializedName("auth_id")
    val authId: String = "",

    @SerializedName("auth_status")
    val authStatus: String = "",

    val customerContact: MfaChallengeOptionRespWrapper?
)
