/*
 * Request payload carrying the auth id and the entered verification code.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class VerifyVerificationCodeReq(

    @SerializedName("auth_id")
    val authId: String,

    val verifyCode: String,
)
