/*
 * Creates a fresh UpdateBuyerPaymentInstrument on every get call and passes it whatever
 * PaymentsDataStore the wrapped provider returns at that moment; create and the constructor only
 * store that provider.
 */
package com.zalnevan.payments.usecase;

import javax.inject.Provider;

import com.zalnevan.payments.usecase.data.PaymentsDataStore;

public final class UpdateBuyerPaymentInstrument_Factory implements Provider {
  private final Provider paymentsDataStoreProvider;

  public UpdateBuyerPaymentInstrument_Factory(
      Provider paymentsDataStoreProvider) {
    this.paymentsDataStoreProvider = paymentsDataStoreProvider;
  }

  @Override
  public UpdateBuyerPaymentInstrument get() {
    return newInstance((PaymentsDataStore) paymentsDataStoreProvider.get());
  }

  public static UpdateBuyerPaymentInstrument_Factory create(
      Provider paymentsDataStoreProvider) {
    return new UpdateBuyerPaymentInstrument_Factory(paymentsDataStoreProvider);
  }

  /**
   * Builds the use case directly from a given store, with no provider lookup.
   */
  public static UpdateBuyerPaymentInstrument newInstance(PaymentsDataStore paymentsDataStore) {
    return new UpdateBuyerPaymentInstrument(paymentsDataStore);
  }
}
