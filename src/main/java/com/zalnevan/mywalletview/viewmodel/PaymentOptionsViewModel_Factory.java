/*
 * Provider that builds a PaymentOptionsViewModel from two use cases. Each get() pulls a value from
 * each stored provider and passes both to newInstance.
 */
package com.zalnevan.mywalletview.viewmodel;

import javax.inject.Provider;

import com.zalnevan.payments.usecase.GetBuyerPaymentInstruments;
import com.zalnevan.payments.usecase.UpdateBuyerPaymentInstrument;

public final class PaymentOptionsViewModel_Factory implements Provider {
    /**
     * Stored as raw Providers, so the element types are checked only by the casts in get().
     */
    private final Provider getBuyerPaymentInstrumentsProvider;

    private final Provider updateBuyerPaymentInstrumentProvider;

    public PaymentOptionsViewModel_Factory(Provider getBuyerPaymentInstrumentsProvider,
            Provider updateBuyerPaymentInstrumentProvider) {
        this.getBuyerPaymentInstrumentsProvider = getBuyerPaymentInstrumentsProvider;
        this.updateBuyerPaymentInstrumentProvider = updateBuyerPaymentInstrumentProvider;
    }

    @Override
    public PaymentOptionsViewModel get() {
        // Gives a new view model on each call, and each time fetches both use cases again; a
        // provider yielding the wrong type throws ClassCastException here.
        return newInstance((GetBuyerPaymentInstruments) getBuyerPaymentInstrumentsProvider.get(), (UpdateBuyerPaymentInstrument) updateBuyerPaymentInstrumentProvider.get());
    }

    /**
     * Unlike the no-argument factories, this one builds a new instance for each pair of providers.
     */
    public static PaymentOptionsViewModel_Factory create(
            Provider getBuyerPaymentInstrumentsProvider,
            Provider updateBuyerPaymentInstrumentProvider) {
        return new PaymentOptionsViewModel_Factory(getBuyerPaymentInstrumentsProvider, updateBuyerPaymentInstrumentProvider);
    }

    public static PaymentOptionsViewModel newInstance(GetBuyerPaymentInstruments getBuyerPaymentInstruments,
            UpdateBuyerPaymentInstrument updateBuyerPaymentInstrument) {
        return new PaymentOptionsViewModel(getBuyerPaymentInstruments, updateBuyerPaymentInstrument);
    }
}
