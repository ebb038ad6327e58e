/*
 * Declares the helper wrapper, GoogleSEMManager and TrafficRouter as Koin singletons. Each get()
 * fills a constructor argument from this graph.
 */
package com.zalnevan.trafficrouter.di

import com.zalnevan.trafficrouter.DeepLinkHelperWrapper
import com.zalnevan.trafficrouter.GoogleSEMManager
import com.zalnevan.trafficrouter.TrafficRouter
import org.koin.dsl.module

val trafficRouterModule = module {
    single { DeepLinkHelperWrapper() }
    single { GoogleSEMManager(get()) }
    single {
        TrafficRouter(
            get(),
            get()
        )
    }
}
