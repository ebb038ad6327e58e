/*
 * Body for a password login request; appType defaults to a fixed value and serializes as app_type.
 */
package com.zalnevan.feature.login.data.model

import com.google.gson.annotations.SerializedName

private const val APP_TYPE = "NATIVE"

/**
 * Request object for password login
 */
data class PasswordLoginReq(
    val username: String,
    val password: String,
    val accertifyRefId: String,

    @SerializedName("app_type")
    val appType: String = APP_TYPE
)
