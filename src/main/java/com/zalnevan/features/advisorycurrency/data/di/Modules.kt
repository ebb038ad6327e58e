/*
 * Binds the advisory currency data-layer interfaces to implementations in a Koin module, keeping
 * the Retrofit service and cache as singletons while the other stores are rebuilt per injection.
 */
package com.zalnevan.features.advisorycurrency.data.di

import com.zalnevan.core.environment.Switchboard
import com.zalnevan.features.advisorycurrency.data.CacheAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.data.ConfigCurrenciesDataStore
import com.zalnevan.features.advisorycurrency.data.CurrencyExchangeService
import com.zalnevan.features.advisorycurrency.data.LocalPreferencesDataStore
import com.zalnevan.features.advisorycurrency.data.NetworkCurrencyExchangeDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrenciesDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrencyExchangeDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * DI module to configure the Advisory Exchange data layer.
 */
val advisoryExchangeDataModule =
    module {
        // Needs a Retrofit instance registered elsewhere in the Koin graph; the service is created
        // once and reused.
        single { get<Retrofit>().create(CurrencyExchangeService::class.java) }
        // Singleton, so its cached data is shared by every consumer for the container's lifetime.
        single<LocalAdvisoryCurrencyDataStore> { CacheAdvisoryCurrencyDataStore() }
        factory<CurrenciesDataStore> { ConfigCurrenciesDataStore(get()) }
        // As a factory, each injection builds a new store and rereads isUsingDevEnv at that
        // moment.
        factory<CurrencyExchangeDataStore> {
            NetworkCurrencyExchangeDataStore(
                get(),
                Switchboard
                    .getInstance()
                    .isUsingDevEnv,
            )
        }
        factory<PreferencesDataStore> { LocalPreferencesDataStore(get()) }
    }
