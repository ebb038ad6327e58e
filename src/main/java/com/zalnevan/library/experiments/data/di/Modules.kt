/*
 * Koin module that binds ExperimentsDataStore to one shared AndroidExperimentsDataStore, created
 * on first request and reused after that.
 */
package com.zalnevan.library.experiments.data.di

import com.zalnevan.library.experiments.data.AndroidExperimentsDataStore
import com.zalnevan.library.experiments.usecase.ExperimentsDataStore
import org.koin.dsl.module

val experimentsDataModule =
    module {
        single<ExperimentsDataStore> { AndroidExperimentsDataStore() }
    }
