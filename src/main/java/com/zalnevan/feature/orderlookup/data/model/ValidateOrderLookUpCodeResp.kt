/*
 * Maps the guid, email and requireCreatePwd response fields. The email field is exposed as
 * username.
 */
package com.zalnevan.feature.orderlookup.data.model

import com.google.gson.annotations.SerializedName

internal data class ValidateOrderLookUpCodeResp(
        @SerializedName("guid") val userGuid: String = "",
        @SerializedName("email") val username: String = "",
        @SerializedName("requireCreatePwd") val requiresSetPassword: Boolean = false
)
