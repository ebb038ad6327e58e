/*
 * Declares the Retrofit POST endpoint for customer registration, sending a SignUpReq and decoding
 * the reply as SignUpResp.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.SignUpReq
import com.zalnevan.feature.login.data.model.SignUpResp

import retrofit2.http.Body
import retrofit2.http.POST

interface SignUpApi {

    @POST("/identity/bfe/native/customer/register/v2")
    suspend fun signUp(@Body body: SignUpReq): SignUpResp
}
