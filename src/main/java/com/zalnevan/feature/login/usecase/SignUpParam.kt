/*
 * Holds the sign-up form values. SignUp checks only username and password itself and passes the
 * whole object to SignUpDataStore.
 */
package com.zalnevan.feature.login.usecase

data class SignUpParam(
    val username: String,
    val password: String,
    val countryCallingCode: String,
    val phoneNumber: String,
    val marketingEmailOptIn: Boolean,
    val userAgreementCountryCode: String,
    val siteId: String,
)
