package com.zalnevan.sellpayment.view.directdeposit;

import bi.a_2;

import zg.b_2;

/**
 * The class is stateless, so one shared instance serves all callers.
 */
public final class EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory implements a_2 {

    private static final class InstanceHolder {
        private static final EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }

    public static EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        // Returns the same class-name key as KeyModule.provide().
        return (String) b_2.c(EnrollDirectDepositViewModel_HiltModules.KeyModule.provide());
    }

    @Override
    public String get() {
        return provide();
    }
}
