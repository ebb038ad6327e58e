/*
 * Retrofit endpoint that fetches all contacts of one user, with the user GUID substituted into the
 * URL path.
 */
package com.zalnevan.contacts.data

import com.zalnevan.contacts.data.model.GetAllContactsResp

import retrofit2.http.GET
import retrofit2.http.Path

interface ContactsApi {
    @GET("/user/customers/v1/{userGuid}/contactsV2")
    suspend fun getAllContacts(@Path("userGuid") userGuid: String): GetAllContactsResp
}
