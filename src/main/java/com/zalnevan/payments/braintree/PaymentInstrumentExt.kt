/*
 * Converts Braintree payment results into the app's own payment and contact models, and chooses
 * which value to store as a state. The functions share no state, and the PayPal conversion uses
 * libphonenumber to split a phone string into calling code and national number. The JvmName
 * annotation exposes them to Java under the class name PaymentInstrumentExt.
 */
@file:JvmName("PaymentInstrumentExt")

package com.zalnevan.payments.braintree

import com.braintreepayments.api.PostalAddress
import com.braintreepayments.api.GooglePayCardNonce
import com.braintreepayments.api.PayPalAccountNonce
import com.zalnevan.contacts.models.Address
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.contacts.models.ExternalCustomerContact
import com.zalnevan.core.models.CountryCode
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.models.PaymentInstrument
import com.google.i18n.phonenumbers.PhoneNumberUtil

/**
 * With no country code, the region is returned as is. For GB the result is always "GB". Otherwise
 * a non-empty region wins, and the country code is used only as a fallback. Examples: ("CA", "US")
 * gives "CA", ("", "US") gives "US", ("Kent", "GB") gives "GB", ("X", null) gives "X".
 */
fun getState(region: String?, countryCode: String?): String? =
    countryCode?.run {
        var country = this
        if (this == CountryCode.GB.name) {
            country = CountryCode.GB.name
        } else if (!region.isNullOrEmpty()) {
            country = region
        }
        country
    } ?: region

/**
 * Every write uses a safe call, so nothing is copied when brainTreeGooglePaymentDetails is null.
 */
fun PaymentInstrument.setBraintreeDetails(googlePayCardNonce: GooglePayCardNonce){
    this.brainTreeGooglePaymentDetails?.brainTreeGooglePaymentsNonce = googlePayCardNonce.string
    this.brainTreeGooglePaymentDetails?.cardType = googlePayCardNonce.cardType
    this.brainTreeGooglePaymentDetails?.countryOfIssuance = googlePayCardNonce.binData.countryOfIssuance
    this.brainTreeGooglePaymentDetails?.setIsNetworkTokenized(googlePayCardNonce.isNetworkTokenized)
}

/**
 * Returns null when the nonce or its billing address is null. Otherwise it fills the contact's
 * email, name, phone and address from the nonce.
 */
fun buildCustomerContactFromPaypalNonce(
    nonce: PayPalAccountNonce?,
    errorReporter: ErrorReporter
) : ExternalCustomerContact? {
    var billingAddressContact: ExternalCustomerContact? = null

    if (nonce?.billingAddress != null) {

        billingAddressContact = ExternalCustomerContact()

        val braintreeBillingAddress: PostalAddress = nonce.billingAddress

        billingAddressContact.email = nonce.email

        val firstName: String = nonce.firstName
        val lastName: String = nonce.lastName
        val name = CustomerContact.Name(firstName, lastName)
        billingAddressContact.name = name

        // These are the fallbacks kept if parsing fails: a single space for the calling code and
        // the raw phone string as the number.
        var phoneCallCode = " "
        var nationalNumber: String = nonce.phone

        try {
            val phoneInstance =
                PhoneNumberUtil.getInstance().parse(nationalNumber, null)
            phoneCallCode = phoneInstance.countryCode.toString()
            nationalNumber = phoneInstance.nationalNumber.toString()
        } catch (e: Exception) {
            errorReporter.logHandledException(e, mapOf("phone_number" to nationalNumber))
        }

        billingAddressContact.phoneCallingCode = phoneCallCode
        billingAddressContact.phoneNumber= nationalNumber

        // The address is created from the alpha-2 country code, and the remaining fields are
        // copied one for one from the Braintree postal address.
        val billingAddress = Address(braintreeBillingAddress.countryCodeAlpha2)
        billingAddress.zipOrPostalCode = braintreeBillingAddress.postalCode
        billingAddress.state = braintreeBillingAddress.region
        billingAddress.line1 = braintreeBillingAddress.streetAddress
        billingAddress.city = braintreeBillingAddress.locality

        billingAddressContact.address = billingAddress
    }
    return billingAddressContact
}
