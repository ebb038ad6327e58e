/*
 * Says whether an attendee type is active, which personal details must be collected, and which
 * column names go with it.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class AttendeeType(
    val active: Boolean,
    val requireFirstName: Boolean,
    val requireLastName: Boolean,
    val requireGender: Boolean,
    val requireDateOfBirth: Boolean,
    val requireCountryOfBirth: Boolean,
    val requireCityOfBirth: Boolean,
    val requireCityOfResidence: Boolean,
    val requireIdentifier: Boolean,
    val requirePassport: Boolean,
    val requireNationality: Boolean,
    val columnList: List<String>
)
