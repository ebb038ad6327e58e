/*
 * Outcome of the PayPal Pay Later dialog: a ready payment instrument, or an error with no details.
 */
package com.zalnevan.checkout

import com.zalnevan.payments.models.PaymentInstrument

sealed class PayPalPayLaterDialogResult {
    data class PaymentInstrumentReady(val paymentInstrument: PaymentInstrument) : PayPalPayLaterDialogResult()
    object Error : PayPalPayLaterDialogResult()
}
