/*
 * Builds the sign-up request from a SignUpParam by nesting the calling code and number into a
 * contact and wrapping the agreement country in a one-item agreements list.
 */
package com.zalnevan.feature.login.data.model

import com.zalnevan.feature.login.usecase.SignUpParam

/**
 * The getter builds a new SignUpReq on every read.
 */
internal val SignUpParam.requestBody
    get() = SignUpReq(
        username,
        password,
        ContactReq(
            PhoneReq(
                countryCallingCode,
                phoneNumber
            )
        ),
        // The API expects the opt-in flag as "Y" / "N"
        if (marketingEmailOptIn) "Y" else "N",
        listOf(
            AcceptedAgreementsReq.DestinationReq(
                userAgreementCountryCode
            )
        ),
        siteId
    )
