package com.zalnevan.sellpayment.data.di;

import bi.a_2;

import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore;

import retrofit2.Retrofit;

import zg.b_2;

/**
 * Supplies a SellPaymentDataStore from whatever Retrofit the injected provider yields.
 */
public final class SellPaymentDataModule_ProvideSellPaymentDataStoreFactory implements a_2 {
    private final a_2 retrofitProvider;

    public SellPaymentDataModule_ProvideSellPaymentDataStoreFactory(a_2 retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SellPaymentDataModule_ProvideSellPaymentDataStoreFactory create(a_2 retrofitProvider) {
        return new SellPaymentDataModule_ProvideSellPaymentDataStoreFactory(retrofitProvider);
    }

    public static SellPaymentDataStore provideSellPaymentDataStore(Retrofit retrofit) {
        return (SellPaymentDataStore) b_2.c(SellPaymentDataModule.INSTANCE.provideSellPaymentDataStore(retrofit));
    }

    @Override
    public SellPaymentDataStore get() {
        // Retrofit is fetched again on every get(); this class caches nothing.
        return provideSellPaymentDataStore((Retrofit) this.retrofitProvider.get());
    }
}
