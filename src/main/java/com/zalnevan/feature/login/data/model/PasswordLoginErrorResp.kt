package com.zalnevan.feature.login.data.model

/**
 * An object for parsing error object response from the password login failure
 */
data class PasswordLoginErrorResp(
    val error: String = ""
)
