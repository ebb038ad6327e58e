/*
 * Result of loading buyer payment instruments: a list on success, a Loading state, or a Server or
 * Other failure grouped under the sealed Failure.
 */
package com.zalnevan.payments.usecase

import com.zalnevan.payments.usecase.entities.PaymentInstrument

public sealed class GetBuyerPaymentInstrumentsResult {
    public class Success(public val paymentInstruments: List<PaymentInstrument>) : GetBuyerPaymentInstrumentsResult()
    /**
     * Loading carries no data and is a single shared object.
     */
    public object Loading : GetBuyerPaymentInstrumentsResult()
    public sealed class Failure : GetBuyerPaymentInstrumentsResult() {
        public object Server : Failure()
        public object Other : Failure()
    }
}
