/*
 * Provider that builds a new AddPaymentOptionViewModel with no arguments on every get(), while
 * create() always returns the same shared factory held in a lazily loaded holder class.
 */
package com.zalnevan.mywalletview.viewmodel;

import javax.inject.Provider;

public final class AddPaymentOptionViewModel_Factory implements Provider {
    @Override
    public AddPaymentOptionViewModel get() {
        return newInstance();
    }

    public static AddPaymentOptionViewModel_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static AddPaymentOptionViewModel newInstance() {
        return new AddPaymentOptionViewModel();
    }

    private static final class InstanceHolder {
        private static final AddPaymentOptionViewModel_Factory INSTANCE = new AddPaymentOptionViewModel_Factory();

        static AddPaymentOptionViewModel_Factory getInstance() {
            return INSTANCE;
        }
    }
}
