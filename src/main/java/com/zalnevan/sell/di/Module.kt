/*
 * Wires the sell feature into Koin by registering the view model, repository, data store, API
 * service and log helper, so that unqualified get() calls resolve by type.
 */
package com.zalnevan.sell.di

import com.zalnevan.network.retrofit.RetrofitServices
import com.zalnevan.rx.extensions.IO_SCHEDULER
import com.zalnevan.rx.extensions.MAIN_THREAD_SCHEDULER
import com.zalnevan.sell.SellListingsDataStore
import com.zalnevan.sell.SellLogHelper
import com.zalnevan.sell.SellRepository
import com.zalnevan.sell.SellService
import com.zalnevan.sell.NetworkSellListingsDataStore
import com.zalnevan.sell.viewmodel.SellViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val sellModule = module {

    viewModel {
        // The second argument resolves through the MAIN_THREAD_SCHEDULER qualifier, and the others
        // resolve by parameter type.
        SellViewModel(
            get(),
            get(MAIN_THREAD_SCHEDULER),
            get(),
            get(),
            get()
        )
    }

    factory<SellRepository> {
        SellRepository(
            get()
        )
    }

    // Bound to the interface type, so each request for SellListingsDataStore gets a fresh network
    // implementation.
    factory<SellListingsDataStore> {
        NetworkSellListingsDataStore(
            get(),
            get(IO_SCHEDULER)
        )
    }

    factory {
        RetrofitServices.getApi(SellService::class.java)
    }

    // One shared instance.
    single { SellLogHelper() }
}
