package com.zalnevan.general.accountdetails.data.api

/**
 * Sent as the request body; requestType picks the action.
 */
class CreatePersonalInformationReq(
    val requestType: String,

    /**
     * Guid associated with the user
     */
    val guid: String
)
