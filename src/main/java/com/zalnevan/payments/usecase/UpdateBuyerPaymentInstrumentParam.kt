/*
 * Holds the update fields passed unchanged from UpdateBuyerPaymentInstrument to PaymentsDataStore;
 * userGuid, customerContactId and paymentType are required, and the other five default to null.
 */
package com.zalnevan.payments.usecase

import com.zalnevan.payments.usecase.entities.AndroidPayDetails
import com.zalnevan.payments.usecase.entities.PaypalDetails

class UpdateBuyerPaymentInstrumentParam(
    val userGuid: String,
    val customerContactId: String,
    val paymentType: String,
    val defaultPaymentInd: String? = null,
    val androidPayDetails: AndroidPayDetails? = null,
    val payPalDetails: PaypalDetails? = null,
    val currencyCode: String? = null,
    val appId: String? = null
)
