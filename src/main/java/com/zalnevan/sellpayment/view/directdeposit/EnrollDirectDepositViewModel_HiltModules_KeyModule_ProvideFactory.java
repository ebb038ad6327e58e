/*
 * Supplies the view model's key string from
 * EnrollDirectDepositViewModel_HiltModules.KeyModule.provide() and applies a not-null check. The
 * factory keeps no state, so create() always returns one lazily built shared instance held in
 * InstanceHolder.
 */
package com.zalnevan.sellpayment.view.directdeposit;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {

    private static final class InstanceHolder {
        private static final EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }

    public static EnrollDirectDepositViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(EnrollDirectDepositViewModel_HiltModules.KeyModule.provide());
    }

    @Override
    public String get() {
        return provide();
    }
}
