/*
 * Validates a contact form's phone number and postal code and reports each failure as a small map.
 * validate runs the phone check, which parses the number with libphonenumber using the form's
 * country as default region, then the postal check, which runs only when the country's metadata
 * marks the postal code as required. Postal codes are checked against a metadata regex after
 * reformatting with a length-keyed display style, or else against allowed lengths and characters.
 * Error messages are localized and name the country when a code is given.
 */
package com.zalnevan.contacts.util

import android.content.Context

import com.zalnevan.contacts.R
import com.zalnevan.contacts.models.AddressMetadata

import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

class FormValidation(
    private val context: Context,
    private val addressMetadata: AddressMetadata?
) : FormValidator {

    /**
     * Each entry holds the failing field code under KEY_ERROR and a localized message under
     * KEY_MESSAGE; the phone error comes first, and an empty list means the form passed.
     */
    override fun validate(contact: FormValidator.Companion.ContactForm): List<Map<String, String?>> {
        val errors = mutableListOf<Map<String, String?>>()

        val phoneNumberError = validateContactPhoneNumber(contact)
        if (phoneNumberError != null) errors.add(phoneNumberError)

        val postalCodeError = validateContactPostalCode(contact)
        if (postalCodeError != null) errors.add(postalCodeError)

        return Collections.unmodifiableList(errors)
    }

    companion object {
        // Metadata field status that marks a field as required
        private const val STATUS_REQUIRED = 0
    }

    // Each '*' in the display style is replaced by the next character of the input
    private fun applyDisplayStyle(text: String, countryCode: String?): String {
        val inputLength = text.length
        // Styles are keyed by the input length as a string, so a six-character input uses the
        // style under "6"; with style "*** ***", input "A1B2C3" becomes "A1B 2C3".
        var displayStyle = addressMetadata?.get(countryCode)?.postalCode?.displayStyles?.get("$inputLength")

        if (displayStyle == null) return text

        var result = ""
        var i = 0
        displayStyle.forEach { c ->
            if (c != '*') {
                result += c
            } else {
                result += text[i]
                i++
            }
        }

        return result
    }

    private fun getErrorMessage(context: Context, errorCode: String?, countryCode: String?): String? {
        // Falls back to the raw country code when no display name is found.
        val countryName = countryCode?.let {
            ContactUtils.getCountryName(context, it) ?: countryCode
        }
        return when (errorCode) {
            FormValidator.PHONE_FIELD -> {
                val resources = context.resources
                when (countryCode) {
                    // Without a country code the generic wording is used.
                    null -> resources.getString(R.string.contacts_error_invalid_phone_format_generic)
                    else -> resources.getString(R.string.contacts_error_invalid_phone_format_country, countryName)
                }
            }
            FormValidator.POSTAL_CODE_FIELD -> {
                val resources = context.resources
                when (countryCode) {
                    null -> resources.getString(R.string.contacts_error_invalid_postal_code_format_generic)
                    else -> resources.getString(R.string.contacts_error_invalid_postal_code_format_country, countryName)
                }
            }
            else -> null
        }
    }

    private fun isPhoneNumberValid(contact: FormValidator.Companion.ContactForm): Boolean {
        val phoneNumber = contact.phoneNumber
        val verificationApiService = PhoneNumberUtil.getInstance()
        var isPhoneNumberValid: Boolean
        try {
            val parsePhoneNumberFromString = verificationApiService.parse(
                phoneNumber,
                contact.countryCode
            )
            isPhoneNumberValid = verificationApiService.isValidNumber(parsePhoneNumberFromString)
        } catch (e: NumberParseException) {
            isPhoneNumberValid = false
        }
        return isPhoneNumberValid
    }

    private fun isPostalCodeValid(contact: FormValidator.Companion.ContactForm): Boolean {
        val postalCode = contact.postalCode ?: return false

        // A regex, when present, takes precedence over the length and character rules below.
        val entireRegex = addressMetadata?.get(contact.countryCode)?.postalCode?.regex
        if (entireRegex != null) {
            val convertedPostalCode = applyDisplayStyle(postalCode.uppercase(Locale.getDefault()), contact.countryCode)
            // matches() requires the whole reformatted code to fit the pattern, not just a part of
            // it.
            return matchesRegex(entireRegex, convertedPostalCode)
        }

        val metadataPostalCodeLengths = addressMetadata?.get(contact.countryCode)?.postalCode?.validLengths
        // Each missing constraint passes on its own, so a country with neither lengths nor
        // characters accepts any non-null code; with lengths [5] and digits as the only
        // characters, "1234a" is uppercased to "1234A" and fails on the A.
        val postalCodeLengthValid = (metadataPostalCodeLengths == null) ||
                (metadataPostalCodeLengths.contains(postalCode.length))

        val metadataPostalCodeValidCharacters = addressMetadata?.get(contact.countryCode)?.postalCode?.validCharacters
        val postalCodeValidCharacters =
            (metadataPostalCodeValidCharacters == null) || (postalCode.uppercase(Locale.getDefault()).none { !metadataPostalCodeValidCharacters.contains(it) })

        return postalCodeLengthValid && postalCodeValidCharacters
    }

    private fun matchesRegex(regex: String, postalCode: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(postalCode)
        return matcher.matches()
    }

    /**
     * Missing metadata for the country yields false, so the postal code is then never validated.
     */
    private fun shouldValidatePostalCode(contact: FormValidator.Companion.ContactForm) =
        addressMetadata?.get(contact.countryCode)?.postalCode?.status == STATUS_REQUIRED

    private fun validateContactPhoneNumber(contact: FormValidator.Companion.ContactForm): Map<String, String?>? {
        // A null or empty phone number is not an error; otherwise the number is checked whatever
        // the metadata says.
        return contact.phoneNumber?.let {
            if (it.isNotEmpty() && !isPhoneNumberValid(contact)) mapOf(
                FormValidator.KEY_ERROR to FormValidator.PHONE_FIELD,
                FormValidator.KEY_MESSAGE to getErrorMessage(context, FormValidator.PHONE_FIELD, contact.countryCode)
            )
            else null
        }
    }

    private fun validateContactPostalCode(contact: FormValidator.Companion.ContactForm): Map<String, String?>? {
        if (shouldValidatePostalCode(contact)) {
            return contact.postalCode?.let {
                // An empty postal code is accepted here even when the field is required.
                if (it.isNotEmpty() && !isPostalCodeValid(contact)) mapOf(
                    FormValidator.KEY_ERROR to FormValidator.POSTAL_CODE_FIELD,
                    FormValidator.KEY_MESSAGE to getErrorMessage(context, FormValidator.POSTAL_CODE_FIELD, contact.countryCode)
                )
                else null
            }
        } else
            return null
    }
}
