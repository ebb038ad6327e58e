/*
 * Registers the seat map data layer with Koin: Retrofit builds two service clients, and the
 * network and cache stores are bound as singletons to use-case interfaces. A file helper is
 * created fresh per injection with the application context.
 */
package com.zalnevan.feature.seatmap.data.di

import com.zalnevan.feature.seatmap.data.CacheMetaDataStore
import com.zalnevan.feature.seatmap.data.MetaDataService
import com.zalnevan.feature.seatmap.data.NetworkMetaDataStore
import com.zalnevan.feature.seatmap.data.SeatMapImageService
import com.zalnevan.feature.seatmap.data.utils.SeatMapFileUtils
import com.zalnevan.feature.seatmap.usecase.LocalMetaDataStore
import com.zalnevan.feature.seatmap.usecase.RemoteMetaDataStore
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import retrofit2.Retrofit

val seatMapDataModule = module {
    // Retrofit is not defined here, so a Retrofit definition must be loaded elsewhere or
    // resolution fails on first use.
    single {
        get<Retrofit>().create(SeatMapImageService::class.java)
    }
    single {
        get<Retrofit>().create(MetaDataService::class.java)
    }
    // Bound under the interface type, so consumers must request RemoteMetaDataStore, not
    // NetworkMetaDataStore.
    single<RemoteMetaDataStore> {
        NetworkMetaDataStore(get())
    }
    single<LocalMetaDataStore> {
        CacheMetaDataStore(get(), get())
    }
    // factory gives every injection its own instance, unlike the singletons above.
    factory {
        SeatMapFileUtils(get(), androidContext().applicationContext)
    }
}
