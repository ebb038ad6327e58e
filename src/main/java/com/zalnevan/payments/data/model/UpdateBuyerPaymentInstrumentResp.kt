/*
 * Response of updateBuyerPaymentInstrument, carrying the instrument id.
 */
package com.zalnevan.payments.data.model

internal data class UpdateBuyerPaymentInstrumentResp(val id: String)
