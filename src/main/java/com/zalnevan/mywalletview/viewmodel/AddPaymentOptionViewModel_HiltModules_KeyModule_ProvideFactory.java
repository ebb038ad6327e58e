/*
 * Provider of the AddPaymentOptionViewModel string key, with a single shared instance returned by
 * create().
 */
package com.zalnevan.mywalletview.viewmodel;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    @Override
    public String get() {
        return provide();
    }

    public static AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provide() {
        // Fails at once if the key module returns null; the key is the constant class-name string,
        // so every call gives an equal value.
        return Preconditions.checkNotNullFromProvides(AddPaymentOptionViewModel_HiltModules.KeyModule.provide());
    }

    private static final class InstanceHolder {
        private static final AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory();

        static AddPaymentOptionViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }
}
