package com.zalnevan.general.accountdetails.domain

/**
 * data store responsible for handling account details using user guid
 */
internal interface AccountDetailsDataStore {
    /**
     * To perform an action on get the API response being a success or an error state.
     *
     * @return object specifying success or error state
     */
    suspend fun getPersonalInformation(): GetPersonalInformationResp

    /**
     * To perform an action on get the API response being a success or an error state.
     *
     * @return object specifying success or error state
     */
    suspend fun deletePersonalInformation(): DeletePersonalInformationResp
}
