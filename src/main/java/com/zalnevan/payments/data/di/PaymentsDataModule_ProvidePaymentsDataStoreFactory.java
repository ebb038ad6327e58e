package com.zalnevan.payments.data.di;

import bi.a_2;

import com.zalnevan.payments.usecase.data.PaymentsDataStore;

import retrofit2.Retrofit;

import zg.b_2;

public final class PaymentsDataModule_ProvidePaymentsDataStoreFactory implements a_2 {
    private final a_2 retrofitProvider;
    public PaymentsDataModule_ProvidePaymentsDataStoreFactory(a_2 provider) {
        this.retrofitProvider = provider;
    }

    public static PaymentsDataModule_ProvidePaymentsDataStoreFactory create(a_2 provider) {
        return new PaymentsDataModule_ProvidePaymentsDataStoreFactory(provider);
    }

    /**
     * Static form of the provision so it can be called directly with an existing Retrofit
     * instance.
     */
    public static PaymentsDataStore providePaymentsDataStore(Retrofit retrofit2) {
        return (PaymentsDataStore) b_2.c(PaymentsDataModule.INSTANCE.providePaymentsDataStore(retrofit2));
    }

    @Override
    public PaymentsDataStore get() {
        // Each get call fetches Retrofit from the injected provider and asks the module again.
        // Nothing is cached here.
        return providePaymentsDataStore((Retrofit) this.retrofitProvider.get());
    }
}
