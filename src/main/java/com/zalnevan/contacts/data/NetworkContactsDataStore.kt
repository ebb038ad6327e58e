/*
 * Fetches a user's contacts through the Retrofit API on the IO dispatcher and converts the
 * response into domain contacts. It also turns any exception into a failure result, so callers
 * never see the exception.
 */
package com.zalnevan.contacts.data

import com.zalnevan.contacts.data.model.asContacts
import com.zalnevan.contacts.usecase.GetAllContactsResult
import com.zalnevan.contacts.usecase.data.ContactsDataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

class NetworkContactsDataStore(
    private val contactsApi: ContactsApi,
)
    : ContactsDataStore
{
    override suspend fun getAllContacts(
        userGuid: String,
    ): GetAllContactsResult =
        withContext(Dispatchers.IO) {
            try {
                // The request and the mapping are both inside the try, so an exception from either
                // one becomes a Failure.
                val resp = contactsApi.getAllContacts(userGuid)
                GetAllContactsResult.Success(resp.asContacts)
            } catch (e: Exception) {
                // Server errors (5xx) are reported separately from every other failure
                when {
                    // For example, a 503 gives Server, while a 404 or a non-HTTP error such as a
                    // lost connection gives Other.
                    e is HttpException && e.code() in 500..599 -> GetAllContactsResult.Failure.Server
                    else -> GetAllContactsResult.Failure.Other
                }
            }
        }
}
