/*
 * Exposes one private SharedPreferences file, named by PREFS_KEY, and a PreferenceManager over it
 * as Koin singletons.
 */
package com.zalnevan.core.di

import android.content.Context
import android.content.SharedPreferences
import com.zalnevan.core.PreferenceManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

const val PREFS_KEY = "prefs_key"

val sharedPrefsModule = module {
    // get() runs only when PreferenceManager is first requested, so being declared before
    // SharedPreferences is fine.
    single { PreferenceManager(get<SharedPreferences>()) }
    single<SharedPreferences> { androidContext().getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE) }
}
