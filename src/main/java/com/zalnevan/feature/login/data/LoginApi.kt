/*
 * Retrofit interface for the password endpoints under IDENTITY_PASSWORD_BASE. It has suspend calls
 * for direct password login and for password creation, each posting a request body and returning
 * its parsed response.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.PasswordLoginReq
import com.zalnevan.feature.login.data.model.PasswordLoginResp
import com.zalnevan.feature.login.data.model.SetUpPasswordReq
import com.zalnevan.feature.login.data.model.SetUpPasswordResp
import retrofit2.http.Body
import retrofit2.http.POST

interface LoginApi {

    @POST("$IDENTITY_PASSWORD_BASE/direct")
    suspend fun passwordLogin(
        @Body body: PasswordLoginReq,
    ): PasswordLoginResp

    @POST("$IDENTITY_PASSWORD_BASE/create")
    suspend fun setUpPassword(
        @Body body: SetUpPasswordReq,
    ): SetUpPasswordResp
}
