/*
 * Registers the advisory currency use cases with Koin and wires each one to the data store
 * interfaces it takes. Each factory builds a new instance on every request. Each get() resolves
 * its argument by type, so all four data store interfaces must be bound in the Koin graph before
 * these use cases are requested.
 */
package com.zalnevan.features.advisorycurrency.usecase.di

import com.zalnevan.features.advisorycurrency.usecase.GetCurrencies
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.InitDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.ResetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.SetDefaultCurrency
import com.zalnevan.features.advisorycurrency.usecase.UpdateCurrencies
import org.koin.dsl.module

/**
 * Koin Module
 */

val advisoryExchangeUsecaseModule = module {
    // GetCurrencyConversion, like GetDefaultCurrency, depends on local storage alone.
    factory { GetCurrencyConversion(
        localAdvisoryCurrencyDataStore = get()
    ) }
    factory { UpdateCurrencies(
        currenciesDataStore = get(),
        localAdvisoryCurrencyDataStore = get()
    ) }
    factory { GetCurrencies(
        currenciesDataStore = get(),
        localAdvisoryCurrencyDataStore = get()
    ) }
    // SetDefaultCurrency and InitDefaultCurrency are the only factories given the exchange data
    // store.
    factory { SetDefaultCurrency(
        currencyExchangeDataStore = get(),
        localAdvisoryCurrencyDataStore = get(),
        preferencesDataStore = get()
    ) }
    factory { GetDefaultCurrency(
        localAdvisoryCurrencyDataStore = get()
    ) }
    // ResetDefaultCurrency receives neither suspending store.
    factory { ResetDefaultCurrency(
        localAdvisoryCurrencyDataStore = get(),
        preferencesDataStore = get()
    ) }
    // InitDefaultCurrency is the only use case given all four stores.
    factory { InitDefaultCurrency(
        currenciesDataStore = get(),
        currencyExchangeDataStore = get(),
        localAdvisoryCurrencyDataStore = get(),
        preferencesDataStore = get()
    ) }
}
