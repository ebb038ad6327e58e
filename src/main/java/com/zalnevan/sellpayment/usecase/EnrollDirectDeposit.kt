package com.zalnevan.sellpayment.usecase

import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore

class EnrollDirectDeposit(
    private val dataStore: SellPaymentDataStore,
) {
    suspend operator fun invoke(param: EnrollDirectDepositParam): EnrollDirectDepositResult {
        // Empty or whitespace-only contact guids fail here, before any network call.
        if (param.contactGuid.isBlank()) {
            return EnrollDirectDepositResult.Failure.InputInvalid.Contact
        }
        // Anything the store throws, Errors included, is returned as Other.
        return try {
            dataStore.enrollDirectDeposit(param = param)
        } catch (t: Throwable) {
            EnrollDirectDepositResult.Failure.Other
        }
    }
}
