/*
 * Supplies a PaymentsDataStore to the dependency graph: get() takes a Retrofit from the injected
 * provider and passes it to providePaymentsDataStore, which delegates to
 * PaymentsDataModule.INSTANCE and throws if the module returns null.
 */
package com.zalnevan.payments.data.di;

import javax.inject.Provider;

import com.zalnevan.payments.usecase.data.PaymentsDataStore;

import retrofit2.Retrofit;

import dagger.internal.Preconditions;

public final class PaymentsDataModule_ProvidePaymentsDataStoreFactory implements Provider {
    private final Provider retrofitProvider;
    public PaymentsDataModule_ProvidePaymentsDataStoreFactory(Provider retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static PaymentsDataModule_ProvidePaymentsDataStoreFactory create(Provider retrofitProvider) {
        return new PaymentsDataModule_ProvidePaymentsDataStoreFactory(retrofitProvider);
    }

    public static PaymentsDataStore providePaymentsDataStore(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(PaymentsDataModule.INSTANCE.providePaymentsDataStore(retrofit));
    }

    @Override
    public PaymentsDataStore get() {
        // The provider is raw, so this cast is unchecked; a provider yielding anything other than
        // a Retrofit fails here.
        return providePaymentsDataStore((Retrofit) this.retrofitProvider.get());
    }
}
