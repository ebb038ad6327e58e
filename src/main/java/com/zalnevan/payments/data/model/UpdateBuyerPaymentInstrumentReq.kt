/*
 * Request body for updating a buyer payment instrument.
 */
package com.zalnevan.payments.data.model

import com.zalnevan.payments.usecase.entities.AndroidPayDetails
import com.zalnevan.payments.usecase.entities.PaypalDetails

/**
 * Only userGuid, customerContactId and paymentType are required, and the other fields default to
 * null.
 */
internal class UpdateBuyerPaymentInstrumentReq(
    val userGuid: String,
    val customerContactId: String,
    val paymentType: String,
    val defaultPaymentInd: String? = null,
    val androidPayDetails: AndroidPayDetails? = null,
    val payPalDetails: PaypalDetails? = null,
    val currencyCode: String? = null,
    val appId: String? = null
)
