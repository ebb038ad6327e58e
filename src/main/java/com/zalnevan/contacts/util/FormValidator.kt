/*
 * Defines the contact-form validation contract, the error map keys and the field codes stored
 * under KEY_ERROR.
 */
package com.zalnevan.contacts.util

interface FormValidator {

    companion object {

        data class ContactForm(
            var countryCode: String?,
            var phoneNumber: String?,
            var postalCode: String?
        )

        const val KEY_ERROR = "error"
        const val KEY_MESSAGE = "message"
        const val PHONE_FIELD = "1"
        const val POSTAL_CODE_FIELD = "2"

    }

    fun validate(contact: ContactForm): List<Map<String, String?>>
}
