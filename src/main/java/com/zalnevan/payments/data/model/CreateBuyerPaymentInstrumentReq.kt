/*
 * Request body for creating a buyer payment instrument.
 */
package com.zalnevan.payments.data.model

import com.zalnevan.payments.usecase.entities.AndroidPayDetails

/**
 * asBody fills only the details field that matches paymentType, and appId defaults to "ANDROID".
 */
internal class CreateBuyerPaymentInstrumentReq(
    val userGuid: String,
    val currency: String,
    val customerContactId: String?,
    val paymentType: String,
    val payPalDetails: PayPalDetailsReq? = null,
    val androidPayDetails: AndroidPayDetails? = null,
    val appId: String = "ANDROID"
)
