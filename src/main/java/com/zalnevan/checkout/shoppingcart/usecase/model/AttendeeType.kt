/*
 * Describes an attendee type by id, name, active flag and optional description, with one Boolean
 * per attendee detail it requires, plus an optional list of column names.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class AttendeeType(
    val id: Int,
    val name: String,
    val active: Boolean,
    val description: String?,
    val require_name: Boolean,
    val require_gender: Boolean,
    val require_surname: Boolean,
    val require_passport: Boolean,
    val require_identifier: Boolean,
    val require_nationality: Boolean,
    val require_date_of_birth: Boolean,
    val require_city_of_birth: Boolean,
    val require_country_of_birth: Boolean,
    val require_city_of_residence: Boolean,
    val columnList: List<String>?
)
