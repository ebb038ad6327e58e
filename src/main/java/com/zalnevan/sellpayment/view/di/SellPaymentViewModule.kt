/*
 * Supplies the direct-deposit enrollment contract by delegating to the activity's factory, so
 * callers see only the abstract contract type.
 */
package com.zalnevan.sellpayment.view.di

import com.zalnevan.sellpayment.view.contract.EnrollDirectDeposit
import com.zalnevan.sellpayment.view.directdeposit.EnrollDirectDepositActivity

object SellPaymentViewModule {

    fun provideEnrollDirectDeposit(): EnrollDirectDeposit {
        return EnrollDirectDepositActivity.createResultContract()
    }
}
