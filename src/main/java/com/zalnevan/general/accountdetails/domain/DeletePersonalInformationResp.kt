package com.zalnevan.general.accountdetails.domain

/**
 * User response on calling deletion of account api
 */
sealed class DeletePersonalInformationResp{
    /**
     * Singleton states with no data; Error carries no failure detail to show.
     */
    object Loading: DeletePersonalInformationResp()
    object Success: DeletePersonalInformationResp()
    object Error: DeletePersonalInformationResp()
}
