/*
 * Request body carrying the auth_id, the encrypted contact as data, and the medium.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SendVerificationOptionReq(
    @SerializedName("auth_id")
    val authId: String,

    @SerializedName("data")
    val encryptedContact: String,

    val medium: String
)
