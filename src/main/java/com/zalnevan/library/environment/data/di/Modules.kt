/*
 * Registers the environment data stores with Koin, so use cases can ask for them by interface; as
 * factories, each request builds new instances.
 */
package com.zalnevan.library.environment.data.di

import com.zalnevan.library.environment.data.BuildTypeUrlsDataStore
import com.zalnevan.library.environment.data.SharedPreferencesEnvironmentDataStore
import com.zalnevan.library.environment.data.UserOverrideUrlsDataStore
import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore
import com.zalnevan.library.environment.usecase.data.UrlsDataStore
import org.koin.dsl.module

val environmentDataModule = module {
    factory<EnvironmentDataStore> { SharedPreferencesEnvironmentDataStore(get()) }
    // Each request wraps a new BuildTypeUrlsDataStore in UserOverrideUrlsDataStore; Koin resolves
    // the other two arguments by type.
    factory<UrlsDataStore> { UserOverrideUrlsDataStore(BuildTypeUrlsDataStore(), get(), get()) }
}
