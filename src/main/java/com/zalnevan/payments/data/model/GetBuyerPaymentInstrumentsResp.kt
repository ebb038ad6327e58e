/*
 * Wraps the customer's payment instrument list returned by getPaymentInstruments.
 */
package com.zalnevan.payments.data.model

import com.zalnevan.payments.usecase.entities.PaymentInstrument

internal class GetBuyerPaymentInstrumentsResp(
    private val paymentInstrumentv2: CustomerPaymentInstruments
) {
    /**
     * Returns the nested list itself, so callers read the same mutable list.
     */
    val paymentInstrumentsList
        get() = paymentInstrumentv2.paymentInstruments

    inner class CustomerPaymentInstruments {
        val paymentInstruments = mutableListOf<PaymentInstrument>()
    }
}
