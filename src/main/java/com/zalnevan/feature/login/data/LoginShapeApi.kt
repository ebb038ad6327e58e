/*
 * Retrofit declaration of the forgot-password PUT, which sends the store query value,
 * caller-supplied headers and a request body, and returns the raw Response so HTTP errors don't
 * throw.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.ForgetPasswordReq
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Query

interface LoginShapeApi {
    @PUT("/user/customers/v1/?action=forgotPassword")
    suspend fun forgetPassword(
        @Query("shstore") shStore: String,
        @HeaderMap headers: Map<String, String>,
        @Body body: ForgetPasswordReq
    ): Response<Unit>
}
