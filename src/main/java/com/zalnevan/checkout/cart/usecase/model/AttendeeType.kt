package com.zalnevan.checkout.cart.usecase.model

/**
 * Plain class, not a data class, so two instances with equal fields are not equal and get no
 * generated copy. The require_ flags are set independently of each other and of active. columnList
 * may be null.
 */
class AttendeeType(
    val id: Int, // Unique identifier of the Attendee Type
    val name: String, // Display name of the Attendee Type
    val active: Boolean, // Represents whether the type is active or not
    val description: String?, // The description of the Attendee Type
    val require_name: Boolean, // Represents whether Name is required or not for this attendee
    val require_gender: Boolean, // Represents whether Gender is required or not for this attendee
    val require_surname: Boolean, // Represents whether Surname is required or not for this attendee
    val require_passport: Boolean, // Represents whether Passport is required or not for this attendee
    val require_identifier: Boolean, // Represents whether Identifier is required or not for this attendee
    val require_nationality: Boolean, // Represents whether Nationality is required or not for this attendee
    val require_date_of_birth: Boolean, // Represents whether Date of Birth is required or not for this attendee
    val require_city_of_birth: Boolean, // Represents whether City of Birth is required or not for this attendee
    val require_country_of_birth: Boolean, // Represents whether Country of Birth is required or not for this attendee
    val require_city_of_residence: Boolean, // Represents whether City of Residence is required or not for this attendee
    val columnList: List<String>?,
)
