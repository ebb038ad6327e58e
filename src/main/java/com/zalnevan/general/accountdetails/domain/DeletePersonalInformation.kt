package com.zalnevan.general.accountdetails.domain

/**
 * Use case to expose method to delete account
 */
class DeletePersonalInformation internal constructor(
    private val datastore: AccountDetailsDataStore
) {
    /**
     * Passes through to the data store, returning its success or error state.
     */
    suspend operator fun invoke(): DeletePersonalInformationResp =
        datastore.deletePersonalInformation()
}
