/*
 * Retrofit call asking, per currency code, whether the user agreement is visible.
 */
package com.zalnevan.payments.datastore

import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query

interface InternationalAPI {
    /**
     * The leading slash resolves against the host root, dropping any path in the base URL.
     */
    @GET("/bfn/v1.4/AND/$USER_AGREEMENT_PATH")
    suspend fun getUserAgreementVisibility(@HeaderMap headers: Map<String, String>, @Query("currency") currencyCode: String): UserAgreementResp
    companion object {
        const val USER_AGREEMENT_PATH = "international/pibsf/v2/useragreement/visibility"
    }
}
