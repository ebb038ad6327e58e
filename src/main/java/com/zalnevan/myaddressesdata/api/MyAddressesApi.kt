/*
 * Declares the Retrofit endpoint that loads all contacts of one user as a suspending call.
 */
package com.zalnevan.myaddressesdata.api

import com.zalnevan.myaddressesdata.model.GetAllContactsResp

import retrofit2.http.GET
import retrofit2.http.Path

interface MyAddressesApi {
    /**
     * Full path is /user/customers/v1/<userGuid>/contactsV2.
     */
    @GET("$PATH_ADDRESSES_BASE/{userGuid}/contactsV2")
    suspend fun getAllContacts(
        @Path("userGuid") userGuid: String,
    ): GetAllContactsResp

    companion object {
        private const val PATH_ADDRESSES_BASE = "/user/customers/v1"
    }
}
