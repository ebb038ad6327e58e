/*
 * Converts an UpdateBuyerPaymentInstrumentParam into the request body for
 * updateBuyerPaymentInstrument.
 */
@file:JvmName("UpdateBuyerPaymentInstrumentReqKt")

package com.zalnevan.payments.data.model

import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrumentParam

/**
 * The arguments are passed by position, so their order must match the constructor's parameter
 * order.
 */
internal val UpdateBuyerPaymentInstrumentParam.asBody: UpdateBuyerPaymentInstrumentReq
    get() = UpdateBuyerPaymentInstrumentReq(userGuid, customerContactId, paymentType, defaultPaymentInd, androidPayDetails, payPalDetails, currencyCode, appId)
