/*
 * Result of an instrument update: a Success carrying the instrument id, or one of two Failure
 * objects.
 */
package com.zalnevan.payments.usecase

sealed class UpdateBuyerPaymentInstrumentResult {
    class Success(val paymentInstrumentId: String) : UpdateBuyerPaymentInstrumentResult()
    sealed class Failure : UpdateBuyerPaymentInstrumentResult() {
        object Other : Failure()
        object Server : Failure()
    }
}
