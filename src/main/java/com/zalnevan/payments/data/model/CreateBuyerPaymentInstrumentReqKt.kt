/*
 * Maps each CreateBuyerPaymentInstrumentParam case to the request body that
 * createBuyerPaymentInstrument sends.
 */
@file:JvmName("CreateBuyerPaymentInstrumentReqKt")

package com.zalnevan.payments.data.model

import com.zalnevan.payments.usecase.CreateBuyerPaymentInstrumentParam
import com.zalnevan.payments.usecase.entities.AndroidPayDetails

/**
 * OneTimePaypal becomes type BtPaypal, with PayPal details built from nonce and email and
 * isSkeleton set to true. GooglePay becomes BtAndroidPay, with AndroidPayDetails("RECEIVABLE") and
 * no PayPal details.
 */
internal val CreateBuyerPaymentInstrumentParam.asBody: CreateBuyerPaymentInstrumentReq
    get() = when (this) {
        is CreateBuyerPaymentInstrumentParam.OneTimePaypal -> CreateBuyerPaymentInstrumentReq(
            userGuid, currencyCode, contactGuid, "BtPaypal", PayPalDetailsReq(true, nonce, email)
        )
        is CreateBuyerPaymentInstrumentParam.GooglePay -> CreateBuyerPaymentInstrumentReq(
            userGuid, currencyCode, contactGuid, "BtAndroidPay", androidPayDetails = AndroidPayDetails("RECEIVABLE")
        )
    }
