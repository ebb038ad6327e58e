/*
 * Supplies a SellPaymentDataStore for injection: get() pulls a Retrofit from the held provider and
 * passes it to SellPaymentDataModule.INSTANCE.provideSellPaymentDataStore. A null result fails the
 * not-null check instead of being handed on.
 */
package com.zalnevan.sellpayment.data.di;

import javax.inject.Provider;

import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class SellPaymentDataModule_ProvideSellPaymentDataStoreFactory implements Provider {
    private final Provider retrofitProvider;

    public SellPaymentDataModule_ProvideSellPaymentDataStoreFactory(Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SellPaymentDataModule_ProvideSellPaymentDataStoreFactory create(Provider retrofitProvider) {
        return new SellPaymentDataModule_ProvideSellPaymentDataStoreFactory(retrofitProvider);
    }

    public static SellPaymentDataStore provideSellPaymentDataStore(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(SellPaymentDataModule.INSTANCE.provideSellPaymentDataStore(retrofit));
    }

    @Override
    public SellPaymentDataStore get() {
        // A Retrofit is requested from the provider on every call, so whether instances are shared
        // depends on how that provider is scoped.
        return provideSellPaymentDataStore((Retrofit) this.retrofitProvider.get());
    }
}
