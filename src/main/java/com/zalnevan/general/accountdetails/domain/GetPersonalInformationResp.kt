package com.zalnevan.general.accountdetails.domain

/**
 * User response on calling get account details api
 */
sealed class GetPersonalInformationResp{
    /**
     * Singleton states with no data; Error carries no failure detail to show.
     */
    object Loading: GetPersonalInformationResp()
    object Success: GetPersonalInformationResp()
    object Error: GetPersonalInformationResp()
}
