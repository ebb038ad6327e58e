/*
 * Declares the internal Retrofit endpoint that NetworkSocialSignUpDataStore calls to create an
 * account from social credentials.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.SocialSignUpReq
import com.zalnevan.feature.login.data.model.SocialSignUpResp
import com.zalnevan.feature.login.usecase.model.IdentityProvider

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal interface SocialSignUpApi {

    /**
     * The provider path segment has a default value. As a suspend Retrofit call, it throws
     * HttpException on non-2xx replies, and the data store inspects that exception.
     */
    @POST("/identity/bfe/native/login/social/v1/signup/{identityProvider}")
    suspend fun socialSignUp(
        @Path("identityProvider") identityProvider: String = IdentityProvider.FACEBOOK.value,
        @Body body: SocialSignUpReq
    ): SocialSignUpResp
}
