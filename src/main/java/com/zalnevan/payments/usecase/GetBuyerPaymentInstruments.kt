/*
 * Loads a user's payment instruments on the IO dispatcher and passes allowPayable through to the
 * data store. The store's result is returned unchanged unless the user id is blank or the call
 * throws, and both of those cases give Failure.Other.
 */
package com.zalnevan.payments.usecase

import com.zalnevan.payments.usecase.data.PaymentsDataStore

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

public class GetBuyerPaymentInstruments(private val paymentsDataStore: PaymentsDataStore) {
    public suspend operator fun invoke(userGuid: String, allowPayable: Boolean): GetBuyerPaymentInstrumentsResult =
        withContext(Dispatchers.IO) {
            try {
                // Whitespace-only ids count as blank and never reach the store.
                if (userGuid.isBlank()) return@withContext GetBuyerPaymentInstrumentsResult.Failure.Other
                paymentsDataStore.getBuyerPaymentInstruments(userGuid, allowPayable)
            } catch (e: Exception) {
                GetBuyerPaymentInstrumentsResult.Failure.Other
            }
        }
}
