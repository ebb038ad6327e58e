/*
 * Koin wiring that binds the AccertifyDataStore interface to NetworkAccertifyDataStore, so code
 * asking Koin for the interface receives the network-backed implementation.
 */
package com.zalnevan.accertify.data.di

import com.belnevio.MME
import com.belnevio.MMEController
import com.zalnevan.accertify.data.NetworkAccertifyDataStore
import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.kotlinx.coroutines.DefaultDispatcherProvider
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val accertifyDataModule =
  module {
    // factory builds a fresh store on each injection, and each get() is resolved by type from Koin
    // at that moment.
    factory<AccertifyDataStore> {
      NetworkAccertifyDataStore(
        application = androidApplication(),
        getApiEnvironmentName = get(),
        mmeController = MMEController.getInstance(),
        mme = MME.getInstance(),
        errorReporter = get(),
        configDataStore = get(),
        dispatchers = DefaultDispatcherProvider()
      )
    }
  }
