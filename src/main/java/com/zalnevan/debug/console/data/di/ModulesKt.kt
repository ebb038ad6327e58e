/*
 * Koin module that binds the SharedPreferences-backed data store and the two visibility use cases
 * as singletons.
 */
package com.zalnevan.debug.console.data.di

import com.zalnevan.debug.console.data.AndroidDebugConsoleDataStore
import com.zalnevan.debug.console.usecase.DebugConsoleDataStore
import com.zalnevan.debug.console.usecase.GetDebugConsoleVisibility
import com.zalnevan.debug.console.usecase.UpdateDebugConsoleVisibility

import org.koin.dsl.module

val debugConsoleDataModule = module {
    single<DebugConsoleDataStore> {
        // Resolves SharedPreferences from the Koin graph; both use cases below get this single
        // store instance, so they share the same subject.
        AndroidDebugConsoleDataStore(
            sharedPrefs = get()
        )
    }

    single<GetDebugConsoleVisibility> {
        GetDebugConsoleVisibility(
            dataStore = get()
        )
    }

    single<UpdateDebugConsoleVisibility> {
        UpdateDebugConsoleVisibility(
            dataStore = get()
        )
    }
}
