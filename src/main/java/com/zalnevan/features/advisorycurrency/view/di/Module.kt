/*
 * Koin module wiring the advisory currency screen. The ViewModel takes all six of its dependencies
 * from the container. The broadcast sender is a singleton that forwards to a Context extension,
 * using the Android context registered with Koin.
 */
package com.zalnevan.features.advisorycurrency.view.di

import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrencyViewModel
import com.zalnevan.features.advisorycurrency.view.broadcast.SendCurrencyChangeBroadcast
import com.zalnevan.features.advisorycurrency.view.sendCurrencyChangeBroadcast
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val advisoryExchangeViewModule = module {

    viewModel {
        AdvisoryCurrencyViewModel(
            getCurrencies = get(),
            getDefaultCurrency = get(),
            setDefaultCurrency = get(),
            resetDefaultCurrency = get(),
            sendCurrencyChangeBroadcast = get(),
            zalneVanTrackManager = get()
        )
    }

    // One instance for the whole container; androidContext() throws if no Android context was
    // registered when Koin started.
    single<SendCurrencyChangeBroadcast> {
        object : SendCurrencyChangeBroadcast {
            override operator fun invoke(currencyCode: String?) {
                androidContext().sendCurrencyChangeBroadcast(currencyCode = currencyCode)
            }
        }
    }

}
