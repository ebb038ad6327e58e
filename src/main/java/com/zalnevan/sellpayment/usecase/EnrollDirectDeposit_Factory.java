/*
 * Builds EnrollDirectDeposit use cases: get() asks the held provider for a SellPaymentDataStore
 * and hands it to newInstance, which calls the constructor.
 */
package com.zalnevan.sellpayment.usecase;

import javax.inject.Provider;

import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore;

public final class EnrollDirectDeposit_Factory implements Provider {
    private final Provider dataStoreProvider;

    public EnrollDirectDeposit_Factory(Provider dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }

    public static EnrollDirectDeposit_Factory create(Provider dataStoreProvider) {
        return new EnrollDirectDeposit_Factory(dataStoreProvider);
    }

    /**
     * Static entry point that skips the provider, for callers that already hold a data store.
     */
    public static EnrollDirectDeposit newInstance(SellPaymentDataStore sellPaymentDataStore) {
        return new EnrollDirectDeposit(sellPaymentDataStore);
    }

    @Override
    public EnrollDirectDeposit get() {
        return newInstance((SellPaymentDataStore) this.dataStoreProvider.get());
    }
}
