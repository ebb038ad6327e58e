package com.zalnevan.account

import com.zalnevan.contacts.util.FormValidator
import com.zalnevan.contacts.util.FormValidator.Companion.ContactForm
import com.zalnevan.standin.HostRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent

/**
 * The address form's rules (the app's FormValidator, with the address formats it ships): a phone number must be
 * valid for the chosen country, a required postal code must fit the country's format; empty fields are left to
 * the form's required-field checks.
 */
@RunWith(HostRunner::class)
class AddressFormRulesTest {

    @Test
    fun phoneAndPostalCodeFollowTheCountrysFormat() {
        val validator = KoinJavaComponent.get<FormValidator>(FormValidator::class.java)
        fun errors(country: String?, phone: String?, postal: String?) =
            validator.validate(ContactForm(country, phone, postal)).map { it[FormValidator.KEY_ERROR] }

        assertEquals(emptyList<String>(), errors("US", "2025550143", "94105"))
        assertEquals(emptyList<String>(), errors("US", "", "94105-1234"))
        assertEquals(emptyList<String>(), errors("GB", "02079460958", "SW1A 1AA"))
        assertEquals(listOf(FormValidator.PHONE_FIELD), errors("US", "555", "94105"))
        assertEquals(listOf(FormValidator.POSTAL_CODE_FIELD), errors("US", null, "9410"))
        assertEquals(listOf(FormValidator.PHONE_FIELD, FormValidator.POSTAL_CODE_FIELD), errors("GB", "12", "123456"))
        // A country without its own postal format takes the default one, which asks for no format.
        assertEquals(emptyList<String>(), errors("FR", null, "anything"))

        val message = validator.validate(ContactForm("US", null, "9410")).single()[FormValidator.KEY_MESSAGE]
        assertTrue(message, message!!.isNotBlank())
    }
}
