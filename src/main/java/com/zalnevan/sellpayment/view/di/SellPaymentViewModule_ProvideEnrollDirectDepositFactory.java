package com.zalnevan.sellpayment.view.di;

import bi.a_2;

import com.zalnevan.sellpayment.view.contract.EnrollDirectDeposit;

import zg.b_2;

/**
 * Returns the view-contract EnrollDirectDeposit, a different type from the use-case class with the
 * same simple name.
 */
public final class SellPaymentViewModule_ProvideEnrollDirectDepositFactory implements a_2 {

    private static final class InstanceHolder {
        /**
         * The holder class creates this single shared instance on the first create() call, and JVM
         * class initialisation makes that thread-safe.
         */
        private static final SellPaymentViewModule_ProvideEnrollDirectDepositFactory INSTANCE = new SellPaymentViewModule_ProvideEnrollDirectDepositFactory();

        private InstanceHolder() {
        }
    }

    public static SellPaymentViewModule_ProvideEnrollDirectDepositFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static EnrollDirectDeposit provideEnrollDirectDeposit() {
        return (EnrollDirectDeposit) b_2.c(SellPaymentViewModule.INSTANCE.provideEnrollDirectDeposit());
    }

    @Override
    public EnrollDirectDeposit get() {
        return provideEnrollDirectDeposit();
    }
}
