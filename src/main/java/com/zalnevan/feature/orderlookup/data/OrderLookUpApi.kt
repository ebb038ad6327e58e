/*
 * Retrofit declaration of the guest code validation endpoint. It sends the request object as the
 * body and returns the decoded response.
 */
package com.zalnevan.feature.orderlookup.data

import com.zalnevan.feature.orderlookup.data.model.ValidateOrderLookUpCodeReq
import com.zalnevan.feature.orderlookup.data.model.ValidateOrderLookUpCodeResp
import retrofit2.http.Body
import retrofit2.http.POST

@Suppress("EXPERIMENTAL_API_USAGE")
internal interface OrderLookUpApi {

    /**
     * Resolved against the base URL of the Retrofit instance that creates this interface.
     */
    @POST("$IDENTITY_BFE_ROOT/otp/v1/validation/guest")
    suspend fun validateOrderLookUpCode(
            @Body body: ValidateOrderLookUpCodeReq
    ): ValidateOrderLookUpCodeResp
}
