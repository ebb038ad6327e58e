/*
 * Response of createBuyerPaymentInstrument, carrying the new instrument's id.
 */
package com.zalnevan.payments.data.model

internal data class CreateBuyerPaymentInstrumentResp(val id: String)
