/*
 * Declares the Retrofit endpoint that NetworkSocialLoginDataStore calls for direct social login.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.SocialLoginReq
import com.zalnevan.feature.login.data.model.SocialLoginResp
import com.zalnevan.feature.login.usecase.model.IdentityProvider

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface SocialLoginApi {

    /**
     * The path segment defaults to a fixed IdentityProvider constant. Because the body parameter
     * follows it, a call that passes only the body must use a named argument.
     */
    @POST("/identity/bfe/native/login/social/v1/direct/{identityProvider}")
    suspend fun socialLogin(
        @Path("identityProvider") identityProvider: String = IdentityProvider.FACEBOOK.value,
        @Body body: SocialLoginReq
    ): SocialLoginResp
}
