/*
 * Fetches user-agreement visibility through InternationalAPI, sending the same fixed header map on
 * every call.
 */
package com.zalnevan.payments.datastore

import com.zalnevan.payments.usecase.InternationalDataStore

class NetworkInternationalDataStore (private val internationalAPI: InternationalAPI,
                                     private val hawkHeader: Map<String, String>) : InternationalDataStore {

    override suspend fun getUserAgreement(currencyCode: String): UserAgreementResp {
        return try {
            internationalAPI.getUserAgreementVisibility(hawkHeader, currencyCode)
        }catch (e: Exception) {
            // Any failure, whether network, HTTP status or parsing, is reported as not visible
            // rather than thrown.
            UserAgreementResp().apply { visible = false }
        }
    }
}
