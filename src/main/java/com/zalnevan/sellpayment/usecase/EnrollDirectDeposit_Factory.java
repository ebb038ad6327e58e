package com.zalnevan.sellpayment.usecase;

import bi.a_2;

import com.zalnevan.sellpayment.usecase.data.SellPaymentDataStore;

/**
 * Builds the use-case EnrollDirectDeposit, taking the data store from its provider at get() time,
 * not at construction.
 */
public final class EnrollDirectDeposit_Factory implements a_2 {
    private final a_2 dataStoreProvider;

    public EnrollDirectDeposit_Factory(a_2 dataStoreProvider) {
        this.dataStoreProvider = dataStoreProvider;
    }

    public static EnrollDirectDeposit_Factory create(a_2 dataStoreProvider) {
        return new EnrollDirectDeposit_Factory(dataStoreProvider);
    }

    public static EnrollDirectDeposit newInstance(SellPaymentDataStore sellPaymentDataStore) {
        return new EnrollDirectDeposit(sellPaymentDataStore);
    }

    @Override
    public EnrollDirectDeposit get() {
        // Each call constructs a new EnrollDirectDeposit.
        return newInstance((SellPaymentDataStore) this.dataStoreProvider.get());
    }
}
