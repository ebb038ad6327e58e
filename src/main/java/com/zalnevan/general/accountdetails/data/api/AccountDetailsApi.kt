/*
 * Retrofit endpoints that post a CreatePersonalInformationReq with caller-supplied headers; both
 * functions target the identical path and return Unit, so no response body is read.
 */
package com.zalnevan.general.accountdetails.data.api

import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Exposing a set of apis
 */
interface AccountDetailsApi {

    @POST("/bfn/v1.4/AND/$PATH_TNS_BASE")
    suspend fun getPersonalInformation(
        @HeaderMap headers: Map<String?, String?>,
        @Body req: CreatePersonalInformationReq?
    )

    @POST("/bfn/v1.4/AND/$PATH_TNS_BASE")
    suspend fun deletePersonalInformation(
        @HeaderMap headers: Map<String?, String?>,
        @Body req: CreatePersonalInformationReq?
    )

    companion object {
        // Interpolated into both endpoint paths at compile time.
        private const val PATH_TNS_BASE = "gdpr/request"
    }
}
