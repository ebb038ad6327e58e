/*
 * Registers a Koin module that binds both routing listener interfaces to their app implementations
 * as singletons. The intent listener needs GoogleSEMManager and PreferenceManager definitions in
 * some loaded module.
 */
package com.zalnevan.trafficrouting.di

import com.zalnevan.core.PreferenceManager
import com.zalnevan.trafficrouter.GoogleSEMManager
import com.zalnevan.trafficrouter.listeners.IntentRoutingListener
import com.zalnevan.trafficrouter.listeners.NotificationRoutingListener
import com.zalnevan.trafficrouting.ZalneVanIntentRoutingListener
import com.zalnevan.trafficrouting.ZalneVanNotificationRoutingListener
import org.koin.dsl.module

val shTrafficRoutingModule = module {
    // Each get() is resolved when this singleton is first requested, not when the module is
    // loaded.
    single<IntentRoutingListener> { ZalneVanIntentRoutingListener(get<GoogleSEMManager>(), get<PreferenceManager>()) }
    single<NotificationRoutingListener> { ZalneVanNotificationRoutingListener() }
}
