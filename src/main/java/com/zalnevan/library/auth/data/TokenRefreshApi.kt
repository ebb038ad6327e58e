/*
 * Declares a Retrofit endpoint that posts a refresh token and yields a call returning fresh
 * tokens.
 */
package com.zalnevan.library.auth.data

import com.zalnevan.library.auth.data.model.TokenRefreshReq
import com.zalnevan.library.auth.data.model.TokenRefreshResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TokenRefreshApi {

    /**
     * Returns an unexecuted Call; the data store runs it synchronously with execute().
     */
    @POST("/identity/bfe/native/token/v1/refresh")
    fun refresh(
        @Body tokenRefreshReq: TokenRefreshReq
    ): Call<TokenRefreshResp>
}
