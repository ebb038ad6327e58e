/*
 * Holds per-environment settings: each constant pairs an account GUID and app id with an endpoint
 * URL, STAGE targeting a staging host and PROD a production host.
 */
package com.zalnevan.accertify.usecase.model

@Suppress("NewApi")
enum class AccertifyConfig(
    val accountGuid: String,
    val appId: String,
    val url: String
) {
    STAGE(
        accountGuid = "YOUR_STAGE_ACCOUNT_GUID",
        appId = "YOUR_STAGE_APP_ID",
        url = "https://risk-staging-api.inauth.com/v2/mobile/message"
    ),
    PROD(
        accountGuid = "YOUR_PROD_ACCOUNT_GUID",
        appId = "YOUR_PROD_APP_ID",
        url = "https://risk-api.inauth.com/v2/mobile/message"
    );
}
