/*
 * Result of creating a payment instrument: success carrying the new instrument, or an error with
 * no details.
 */
package com.zalnevan.checkout

import com.zalnevan.payments.models.PaymentInstrument

sealed class CreatePaymentInstrumentResult {
    data class Success(val paymentInstrument: PaymentInstrument) : CreatePaymentInstrumentResult()
    object Error : CreatePaymentInstrumentResult()
}
