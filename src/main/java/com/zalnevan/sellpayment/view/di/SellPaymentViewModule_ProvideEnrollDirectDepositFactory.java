/*
 * Supplies the view-contract EnrollDirectDeposit from SellPaymentViewModule.INSTANCE and fails the
 * not-null check on a null result. The factory has no state, so it is shared as one instance.
 */
package com.zalnevan.sellpayment.view.di;

import javax.inject.Provider;

import com.zalnevan.sellpayment.view.contract.EnrollDirectDeposit;

import dagger.internal.Preconditions;

public final class SellPaymentViewModule_ProvideEnrollDirectDepositFactory implements Provider {

    /**
     * The holder class defers building that instance until create() first reads it, and class
     * initialization builds it only once.
     */
    private static final class InstanceHolder {
        private static final SellPaymentViewModule_ProvideEnrollDirectDepositFactory INSTANCE = new SellPaymentViewModule_ProvideEnrollDirectDepositFactory();

        private InstanceHolder() {
        }
    }

    public static SellPaymentViewModule_ProvideEnrollDirectDepositFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static EnrollDirectDeposit provideEnrollDirectDeposit() {
        return Preconditions.checkNotNullFromProvides(SellPaymentViewModule.INSTANCE.provideEnrollDirectDeposit());
    }

    @Override
    public EnrollDirectDeposit get() {
        return provideEnrollDirectDeposit();
    }
}
