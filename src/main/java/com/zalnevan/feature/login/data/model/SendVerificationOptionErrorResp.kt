/*
 * Holds the error string from a failed verification send response.
 */
package com.zalnevan.feature.login.data.model

data class SendVerificationOptionErrorResp(
    val error: String = ""
)
