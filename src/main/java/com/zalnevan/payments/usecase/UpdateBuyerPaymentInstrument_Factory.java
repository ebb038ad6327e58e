package com.zalnevan.payments.usecase;

import bi.a_2;

import com.zalnevan.payments.usecase.data.PaymentsDataStore;

/**
 * Same pattern as the other use-case factories: create() wraps a provider, and newInstance()
 * builds from a data store.
 */
public final class UpdateBuyerPaymentInstrument_Factory implements a_2 {
  private final a_2 paymentsDataStoreProvider;

  public UpdateBuyerPaymentInstrument_Factory(
      a_2 paymentsDataStoreProvider) {
    this.paymentsDataStoreProvider = paymentsDataStoreProvider;
  }

  @Override
  public UpdateBuyerPaymentInstrument get() {
    // Each call returns a new instance. A provider value that is not a PaymentsDataStore fails the
    // cast with ClassCastException.
    return newInstance((PaymentsDataStore) paymentsDataStoreProvider.get());
  }

  public static UpdateBuyerPaymentInstrument_Factory create(
      a_2 paymentsDataStoreProvider) {
    return new UpdateBuyerPaymentInstrument_Factory(paymentsDataStoreProvider);
  }

  public static UpdateBuyerPaymentInstrument newInstance(PaymentsDataStore paymentsDataStore) {
    return new UpdateBuyerPaymentInstrument(paymentsDataStore);
  }
}
