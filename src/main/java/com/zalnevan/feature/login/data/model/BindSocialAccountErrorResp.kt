/*
 * Error body holding one error string, empty by default.
 */
package com.zalnevan.feature.login.data.model

data class BindSocialAccountErrorResp(
    val error: String = ""
)
