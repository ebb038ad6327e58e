package com.zalnevan.mywalletview.viewmodel;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Provider for the PaymentOptionsViewModel key string. It returns the same literal from KeyModule
 * on every call.
 */
public final class PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    @Override
    public String get() {
        return provide();
    }

    public static PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(PaymentOptionsViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * Holder idiom: one factory instance, created lazily and thread-safely on the first create
     * call.
     */
    private static final class InstanceHolder {
        private static final PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory();

        static PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
            return INSTANCE;
        }
    }
}
