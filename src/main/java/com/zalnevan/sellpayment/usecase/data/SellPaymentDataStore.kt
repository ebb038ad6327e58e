/*
 * Declares a suspending data source that turns an enrollment parameter into a direct-deposit
 * enrollment result.
 */
package com.zalnevan.sellpayment.usecase.data

import com.zalnevan.sellpayment.usecase.EnrollDirectDepositParam
import com.zalnevan.sellpayment.usecase.EnrollDirectDepositResult

interface SellPaymentDataStore {
    suspend fun enrollDirectDeposit(param: EnrollDirectDepositParam): EnrollDirectDepositResult
}
