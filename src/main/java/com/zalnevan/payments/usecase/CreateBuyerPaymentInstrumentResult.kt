/*
 * Creation outcome: Success carries the instrument id, and Failure is either Other or Server.
 */
package com.zalnevan.payments.usecase

sealed class CreateBuyerPaymentInstrumentResult {
    class Success(val paymentInstrumentId: String) : CreateBuyerPaymentInstrumentResult()
    sealed class Failure : CreateBuyerPaymentInstrumentResult() {
        object Other : Failure()
        object Server : Failure()
    }
}
