/*
 * Registers one shared AndroidRegionsDataStore, built with the Android context Koin holds, as the
 * RegionsDataStore that GetRegions receives.
 */
package com.zalnevan.library.regions.data.di

import com.zalnevan.library.regions.data.AndroidRegionsDataStore
import com.zalnevan.library.regions.usecase.data.RegionsDataStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val regionsDataModule = module {
    single<RegionsDataStore> { AndroidRegionsDataStore(androidContext()) }
}
