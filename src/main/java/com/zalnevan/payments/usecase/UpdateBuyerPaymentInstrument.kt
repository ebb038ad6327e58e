/*
 * Validates a buyer payment instrument update, sends it to PaymentsDataStore and maps the outcome
 * to an UpdateBuyerPaymentInstrumentResult. A param with a blank userGuid never reaches the store,
 * a Success whose id is blank is turned into Failure.Other, other store results pass through
 * unchanged, and any thrown Exception also becomes Failure.Other.
 */
package com.zalnevan.payments.usecase

import kotlinx.coroutines.Dispatchers
import com.zalnevan.payments.usecase.data.PaymentsDataStore
import kotlinx.coroutines.withContext

class UpdateBuyerPaymentInstrument(private val paymentsDataStore: PaymentsDataStore) {
    suspend operator fun invoke(
        instrumentId: String,
        updatePaymentInstrumentParam: UpdateBuyerPaymentInstrumentParam
    ): UpdateBuyerPaymentInstrumentResult {
        // The whole call, including the data store request, runs in the context returned by
        // Dispatchers.IO.
        return withContext(Dispatchers.IO) {
            try {
                if (!updatePaymentInstrumentParam.isValid()) {
                    UpdateBuyerPaymentInstrumentResult.Failure.Other
                } else {
                    paymentsDataStore.updateBuyerPaymentInstrument(
                        instrumentId,
                        updatePaymentInstrumentParam
                    ).let {
                         when (it) {
                             is UpdateBuyerPaymentInstrumentResult.Success -> {
                                 // A blank id, such as "" or "  ", names no instrument, so this
                                 // Success is replaced by Failure.Other.
                                 if (it.paymentInstrumentId.isNotBlank()) {
                                    it
                                } else {
                                    UpdateBuyerPaymentInstrumentResult.Failure.Other
                                }
                             }
                             else -> it
                         }
                    }
                }

            } catch (exception: Exception) {
                UpdateBuyerPaymentInstrumentResult.Failure.Other
            }
        }
    }

}

/**
 * Only userGuid is checked here, so a blank customerContactId or paymentType still reaches the
 * store.
 */
private fun UpdateBuyerPaymentInstrumentParam.isValid(): Boolean {
    return userGuid.isNotBlank()
}
