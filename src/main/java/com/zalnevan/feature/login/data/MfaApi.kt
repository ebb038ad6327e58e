/*
 * Retrofit declarations for the two multi-factor login steps: asking for a challenge to be sent,
 * then submitting a code for verification.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.SendVerificationOptionReq
import com.zalnevan.feature.login.data.model.VerifyVerificationCodeReq
import com.zalnevan.feature.login.data.model.VerifyVerificationCodeResp
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface MfaApi {

    @POST("/identity/bfe/native/login/mfa/v1/sendchallenge")
    suspend fun sendVerificationOption(@Body body: SendVerificationOptionReq): Response<Unit>

    /**
     * Returns the parsed body directly rather than a Response, so a non-2xx status throws
     * HttpException.
     */
    @POST("/identity/bfe/native/login/mfa/v1/verifycode")
    suspend fun verifyVerificationCode(@Body body: VerifyVerificationCodeReq): VerifyVerificationCodeResp
}
