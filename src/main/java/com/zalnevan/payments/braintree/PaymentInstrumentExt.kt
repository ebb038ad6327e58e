@file:JvmName("PaymentInstrumentExt")

package com.zalnevan.payments.braintree

import com.braintreepayments.api.q3_2
import com.braintreepayments.api.u1_2
import com.braintreepayments.api.u2_2
import com.zalnevan.contacts.models.Address
import com.zalnevan.contacts.models.CustomerContact
import com.zalnevan.contacts.models.ExternalCustomerContact
import com.zalnevan.core.models.CountryCode
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.payments.models.PaymentInstrument
import ed.h_2

/**
 * A null country code returns the region unchanged. For GB the result is always the code itself,
 * whatever the region. Otherwise a non-empty region wins over the code, for example ("CA","US")
 * gives "CA" and ("","US") gives "US".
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
 * If the payment details object is null, nothing is set.
 */
fun PaymentInstrument.setBraintreeDetails(googlePayCardNonce: u1_2){
    this.brainTreeGooglePaymentDetails?.brainTreeGooglePaymentsNonce = googlePayCardNonce.a()
    this.brainTreeGooglePaymentDetails?.cardType = googlePayCardNonce.h()
    this.brainTreeGooglePaymentDetails?.countryOfIssuance = googlePayCardNonce.g().d()
    this.brainTreeGooglePaymentDetails?.isNetworkTokenized = googlePayCardNonce.j()
}

fun buildCustomerContactFromPaypalNonce(
    nonce: u2_2?,
    errorReporter: ErrorReporter
) : ExternalCustomerContact? {
    var billingAddressContact: ExternalCustomerContact? = null

    // Null is returned when the nonce or its billing address value is null.
    if (nonce?.e() != null) {

        billingAddressContact = ExternalCustomerContact()

        val braintreeBillingAddress: q3_2 = nonce.e()

        billingAddressContact.email = nonce.g()

        val firstName: String = nonce.h()
        val lastName: String = nonce.j()
        val name = CustomerContact.Name(firstName, lastName)
        billingAddressContact.name = name

        // Defaults apply if parsing throws: the calling code stays a single space, and the number
        // keeps the raw nonce value. The failure is logged with that raw number and not rethrown.
        var phoneCallCode = " "
        var nationalNumber: String = nonce.k()

        try {
            val phoneInstance =
                h_2.u().a0(nationalNumber, null)
            phoneCallCode = phoneInstance.c().toString()
            nationalNumber = phoneInstance.f().toString()
        } catch (e: Exception) {
            errorReporter.logHandledException(e, mapOf("phone_number" to nationalNumber))
        }

        billingAddressContact.phoneCallingCode = phoneCallCode
        billingAddressContact.phoneNumber= nationalNumber

        val billingAddress = Address(braintreeBillingAddress.a())
        billingAddress.zipOrPostalCode = braintreeBillingAddress.f()
        billingAddress.state = braintreeBillingAddress.h()
        billingAddress.line1 = braintreeBillingAddress.k()
        billingAddress.city = braintreeBillingAddress.d()

        billingAddressContact.address = billingAddress
    }
    return billingAddressContact
}
