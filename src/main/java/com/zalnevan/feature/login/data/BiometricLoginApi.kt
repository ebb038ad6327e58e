/*
 * Retrofit interface that posts the biometric token to the identity refresh endpoint and returns
 * the parsed response.
 */
package com.zalnevan.feature.login.data

import com.zalnevan.feature.login.data.model.BiometricLoginReq
import com.zalnevan.feature.login.data.model.BiometricLoginResp
import retrofit2.http.Body
import retrofit2.http.POST

internal interface BiometricLoginApi {

    @POST("$IDENTITY_ROOT/token/v1/refresh")
    suspend fun login(
        @Body body: BiometricLoginReq,
    ): BiometricLoginResp
}
