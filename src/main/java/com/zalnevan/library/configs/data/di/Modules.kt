/*
 * Declares a Koin module that registers the config store, the experiments store, the feature
 * manager and the shared Firebase Remote Config instance as singletons. Each get() is resolved by
 * type when its singleton is first requested, so every needed type must be registered in a loaded
 * module.
 */
package com.zalnevan.library.configs.data.di

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.library.config.usecase.FeatureManager
import com.zalnevan.library.config.usecase.data.ConfigDataStore
import com.zalnevan.library.config.usecase.data.ExperimentsDataStore
import com.zalnevan.library.configs.data.DummyExperimentsDataStore
import com.zalnevan.library.configs.data.FirebaseConfigDataStore
import com.zalnevan.library.configs.data.FirebaseFeatureManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

 val configDataModule = module {
     // Single instance
     single <ConfigDataStore> { FirebaseConfigDataStore(
             androidContext(), get(), get(), get(), get()
     ) }

     // Single instance
     single { FirebaseRemoteConfig.getInstance() }

     // androidContext() needs the Koin application to have been started with an Android context.
     single <ExperimentsDataStore>{ DummyExperimentsDataStore(androidContext(),get()) }

     single <FeatureManager> {
         // Gson comes from ZalneVanGson's shared instance, not from the container.
         FirebaseFeatureManager(get(), ZalneVanGson.getInstance())
     }
}
