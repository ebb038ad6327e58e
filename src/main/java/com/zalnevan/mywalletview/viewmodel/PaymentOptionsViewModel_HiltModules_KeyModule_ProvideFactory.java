package com.zalnevan.mywalletview.viewmodel;

import bi.a_2;

import zg.b_2;

/**
 * Provider for the PaymentOptionsViewModel key string. It returns the same literal from KeyModule
 * on every call.
 */
public final class PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements a_2 {
    @Override
    public String get() {
        return provide();
    }

    public static PaymentOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.getInstance();
    }

    public static String provide() {
        return (String) b_2.c(PaymentOptionsViewModel_HiltModules.KeyModule.provide());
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
