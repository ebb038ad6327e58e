/*
 * Serves contacts to the use case by calling the API on the IO dispatcher and wrapping the
 * response's contact list in a success result. Any exception becomes a failure result instead of
 * propagating.
 */
package com.zalnevan.myaddressesdata

import com.zalnevan.myaddressesdata.api.MyAddressesApi
import com.zalnevan.myaddressesdata.model.contactsList
import com.zalnevan.myaddressesusecase.GetAllContactsResult
import com.zalnevan.myaddressesusecase.data.MyAddressesDataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.HttpException

class NetworkMyAddressesDataStore(
    private val myAddressesApi: MyAddressesApi,
) : MyAddressesDataStore {

    override suspend fun getAllContacts(userGuid: String): GetAllContactsResult =
        withContext(Dispatchers.IO) {
            try {
                val contacts = myAddressesApi.getAllContacts(userGuid).contactsList
                GetAllContactsResult.Success(contacts)
            } catch (exception: Exception) {
                when {
                    // An HTTP status from 500 to 599 maps to Server. For example, 503 gives
                    // Server, while 404 or a non-HTTP error such as a parse failure gives Other.
                    exception is HttpException && exception.code() in 500 until 600 -> GetAllContactsResult.Failure.Server
                    else -> GetAllContactsResult.Failure.Other
                }
            }
        }

}
