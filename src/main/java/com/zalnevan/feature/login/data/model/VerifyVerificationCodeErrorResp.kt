/*
 * Holds the error code read from a verification code check error body.
 */
package com.zalnevan.feature.login.data.model

data class VerifyVerificationCodeErrorResp(val error : String = "")
