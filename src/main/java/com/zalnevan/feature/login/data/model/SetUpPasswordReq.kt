/*
 * Password-setup request body; oneTimeSetupCode is sent under the JSON key "code".
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

data class SetUpPasswordReq(
    @SerializedName("code") val oneTimeSetupCode: String,
    val password: String
)
