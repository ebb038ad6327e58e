/*
 * Supplies a GetContact as a Dagger Provider: get() and the static provideGetContact() both ask
 * the SellPaymentViewDiModule singleton, and Preconditions.checkNotNull rejects a null result.
 */
package com.zalnevan.di;

import javax.inject.Provider;

import com.zalnevan.sellpayment.view.directdeposit.GetContact;

import dagger.internal.Preconditions;

public final class SellPaymentViewDiModule_ProvideGetContactFactory implements Provider<GetContact> {
    @Override
    public GetContact get() {
        return provideGetContact();
    }

    public static SellPaymentViewDiModule_ProvideGetContactFactory create() {
        return InstanceHolder.getInstance();
    }

    public static GetContact provideGetContact() {
        return (GetContact) Preconditions.checkNotNull(SellPaymentViewDiModule.INSTANCE.provideGetContact());
    }

    /**
     * Holder class: the JVM builds INSTANCE on first use of getInstance, so every create() call
     * returns this one stateless factory.
     */
    private static final class InstanceHolder {
        private static final SellPaymentViewDiModule_ProvideGetContactFactory INSTANCE = new SellPaymentViewDiModule_ProvideGetContactFactory();

        static SellPaymentViewDiModule_ProvideGetContactFactory getInstance() {
            return INSTANCE;
        }
    }
}
