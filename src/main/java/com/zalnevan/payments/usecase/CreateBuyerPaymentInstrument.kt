/*
 * Validates a payment-instrument request, then asks PaymentsDataStore to create it, all on the IO
 * dispatcher. Invalid params never reach the store, and a blank returned id or any thrown
 * exception becomes Failure.Other. Other store results, such as Failure.Server, pass through
 * unchanged.
 */
package com.zalnevan.payments.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import com.zalnevan.payments.usecase.data.PaymentsDataStore

class CreateBuyerPaymentInstrument(
    private val paymentsDataStore: PaymentsDataStore,
) {
    suspend operator fun invoke(
        createPaymentInstrumentParam: CreateBuyerPaymentInstrumentParam,
    ): CreateBuyerPaymentInstrumentResult = withContext(Dispatchers.IO) {
        try {
            if (!createPaymentInstrumentParam.isValid()) {
                CreateBuyerPaymentInstrumentResult.Failure.Other
            } else {
                when (val result = paymentsDataStore.createBuyerPaymentInstrument(createPaymentInstrumentParam)) {
                    is CreateBuyerPaymentInstrumentResult.Success -> {
                        // A Success is only returned when its id is non-blank.
                        if (result.paymentInstrumentId.isBlank()) {
                            CreateBuyerPaymentInstrumentResult.Failure.Other
                        } else {
                            result
                        }
                    }
                    else -> result
                }
            }
        } catch (e: Exception) {
            // Exceptions from validation or the store are returned as Failure.Other rather than
            // propagated.
            CreateBuyerPaymentInstrumentResult.Failure.Other
        }
    }
}

/**
 * Needs a non-blank userGuid and currencyCode; OneTimePaypal also needs nonce and email both
 * present or both absent (nonce "x" with no email fails), while GooglePay passes only when nonce
 * is null or blank.
 */
private fun CreateBuyerPaymentInstrumentParam.isValid(): Boolean = when {
    userGuid.isBlank() -> false

    else -> when (this) {
        is CreateBuyerPaymentInstrumentParam.OneTimePaypal ->
            currencyCode.isNotBlank() && nonce.isNullOrBlank() == email.isNullOrBlank()

        is CreateBuyerPaymentInstrumentParam.GooglePay ->
            currencyCode.isNotBlank() && nonce.isNullOrBlank()
    }
}
