/*
 * Declares the Retrofit endpoint that binds a social account, with the identity provider's value
 * placed in the URL path.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.SocialBindReq
import com.zalnevan.feature.login.usecase.model.IdentityProvider

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface SocialBindApi {

    /**
     * The provider parameter defaults to a fixed IdentityProvider constant. The call declares no
     * return value.
     */
    @POST("/identity/bfe/native/login/social/v1/bind/{identityProvider}")
    suspend fun socialBind(
        @Path("identityProvider") identityProvider: String = IdentityProvider.FACEBOOK.value,
        @Body body: SocialBindReq
    )
}
