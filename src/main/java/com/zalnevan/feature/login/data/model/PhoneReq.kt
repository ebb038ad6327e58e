/*
 * Pairs a country calling code with a phone number.
 */
package com.zalnevan.feature.login.data.model

data class PhoneReq(
    val countryCallingCode: String,
    val phoneNumber: String
)
