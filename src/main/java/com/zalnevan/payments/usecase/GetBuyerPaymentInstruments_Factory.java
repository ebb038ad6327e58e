/*
 * Builds a new GetBuyerPaymentInstruments on each get call, pulling its PaymentsDataStore from the
 * wrapped provider, so that provider decides the store's lifetime.
 */
package com.zalnevan.payments.usecase;

import javax.inject.Provider;

import com.zalnevan.payments.usecase.data.PaymentsDataStore;

public final class GetBuyerPaymentInstruments_Factory implements Provider {
  private final Provider paymentsDataStoreProvider;

  public GetBuyerPaymentInstruments_Factory(Provider paymentsDataStoreProvider) {
    this.paymentsDataStoreProvider = paymentsDataStoreProvider;
  }

  @Override
  public GetBuyerPaymentInstruments get() {
    // The raw Provider yields Object, so a provider returning anything but a PaymentsDataStore
    // fails here with ClassCastException.
    return newInstance((PaymentsDataStore) paymentsDataStoreProvider.get());
  }

  public static GetBuyerPaymentInstruments_Factory create(
      Provider paymentsDataStoreProvider) {
    return new GetBuyerPaymentInstruments_Factory(paymentsDataStoreProvider);
  }

  public static GetBuyerPaymentInstruments newInstance(PaymentsDataStore paymentsDataStore) {
    return new GetBuyerPaymentInstruments(paymentsDataStore);
  }
}
