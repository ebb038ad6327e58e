/*
 * Serves account details requests over the network. Each operation builds a request holding the
 * user's GUID and a request type code, sends it with freshly generated Hawk headers on the IO
 * dispatcher, and reduces the outcome to a Success or Error result. The API call's return value is
 * discarded.
 */
package com.zalnevan.general.accountdetails.data

import kotlinx.coroutines.Dispatchers
import com.zalnevan.accountentry.profile.User
import com.zalnevan.general.accountdetails.data.api.AccountDetailsApi
import com.zalnevan.general.accountdetails.data.api.CreatePersonalInformationReq
import com.zalnevan.general.accountdetails.domain.AccountDetailsDataStore
import com.zalnevan.general.accountdetails.domain.DeletePersonalInformationResp
import com.zalnevan.general.accountdetails.domain.GetPersonalInformationResp
import com.zalnevan.network.request.BasicHawkRequest
import kotlinx.coroutines.withContext

class NetworkAccountDetailsDataStore(
    private val accountDetailsApi: AccountDetailsApi,
    private val user: User,
) : AccountDetailsDataStore {
    override suspend fun deletePersonalInformation(): DeletePersonalInformationResp =
        withContext(Dispatchers.IO) {
            // Any exception from building the request or calling the API is caught and returned as
            // Error instead of reaching the caller.
            try {
                // A null userGuid is sent as an empty string rather than failing here.
                val reqBody = CreatePersonalInformationReq(
                    requestType = "2",
                    guid = user.userGuid.orEmpty()
                )
                accountDetailsApi.deletePersonalInformation(BasicHawkRequest().generateHeaders(), reqBody)
                DeletePersonalInformationResp.Success
            } catch (e: Exception) {
                DeletePersonalInformationResp.Error
            }
        }

    override suspend fun getPersonalInformation(): GetPersonalInformationResp =
        withContext(Dispatchers.IO) {
            try {
                val reqBody = CreatePersonalInformationReq(
                    requestType = "1",
                    guid = user.userGuid.orEmpty()
                )
                accountDetailsApi.getPersonalInformation(BasicHawkRequest().generateHeaders(), reqBody)
                GetPersonalInformationResp.Success
            } catch (e: Exception) {
                GetPersonalInformationResp.Error
            }
        }
}
