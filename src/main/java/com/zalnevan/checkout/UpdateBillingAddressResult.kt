/*
 * Result of updating a billing address: success with the saved contact and its payment instrument
 * id, or an error.
 */
package com.zalnevan.checkout

import com.zalnevan.contacts.models.CustomerContact

sealed class UpdateBillingAddressResult {
    data class Success(val billingAddress: CustomerContact, val paymentInstrumentId: String) : UpdateBillingAddressResult()
    object Error : UpdateBillingAddressResult()
}
