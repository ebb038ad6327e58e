/*
 * Registers app-wide Koin singletons, each created on first injection from the context Koin was
 * started with. The two storage classes are bound to their interfaces, so injection sites must
 * request ConfigDataStore or PreferenceDataStore rather than the concrete types.
 */
package com.zalnevan.core.di

import com.google.gson.Gson
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.configuration.LegacyConfigDataStore
import com.zalnevan.core.pref.PreferenceDataStore
import com.zalnevan.core.pref.SharePreferenceDataStore
import com.zalnevan.core.util.JumbotronFilter
import com.zalnevan.core.util.StringUtils
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val coreModule = module {
    single<ConfigDataStore> { LegacyConfigDataStore(androidContext()) }
    single<PreferenceDataStore> { SharePreferenceDataStore(androidContext()) }
    // androidApplication() requires Koin to be started with an Application context; otherwise
    // resolving StringUtils fails.
    single { StringUtils(androidApplication()) }
    single { JumbotronFilter() }
    // Reuses ZalneVanGson's shared serializer, so every injected Gson matches it.
    single<Gson> { ZalneVanGson.getInstance().serializer }
}
