/*
 * Registers Koin singletons for Firebase Analytics, a Firebase tracking strategy resolving both
 * constructor arguments from the graph, and the track manager.
 */
package com.zalnevan.tracking.di

import com.google.firebase.analytics.FirebaseAnalytics
import com.zalnevan.tracking.ZalneVanTrackManager
import com.zalnevan.tracking.logging.FirebaseAnalyticsStrategy
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val trackingModule = module {
    single { FirebaseAnalytics.getInstance(androidContext()) }

    single { FirebaseAnalyticsStrategy(get(), get()) }

    single { ZalneVanTrackManager() }
}
