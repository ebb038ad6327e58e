/*
 * Runs a direct deposit enrollment. It rejects a blank contact guid before any store call, then
 * delegates to the data store and turns every thrown failure except cancellation into Other.
 */
package com.zalnevan.sellpayment.usecase

import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore
import kotlin.coroutines.cancellation.CancellationException

class EnrollDirectDeposit(
    private val dataStore: SellPaymentDataStore,
) {
    suspend operator fun invoke(param: EnrollDirectDepositParam): EnrollDirectDepositResult {
        // Whitespace-only values such as " " also count as blank and return Contact.
        if (param.contactGuid.isBlank()) {
            return EnrollDirectDepositResult.Failure.InputInvalid.Contact
        }
        // Anything else the store throws, Errors included, is returned as Other; cancellation propagates.
        return try {
            dataStore.enrollDirectDeposit(param = param)
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            EnrollDirectDepositResult.Failure.Other
        }
    }
}
