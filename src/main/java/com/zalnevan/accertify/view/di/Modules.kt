/*
 * Registers a Koin factory, so each request builds a new AccertifyInitializer with three
 * collaborators resolved from the container.
 */
package com.zalnevan.accertify.view.di

import com.zalnevan.accertify.view.AccertifyInitializer
import com.zalnevan.kotlinx.coroutines.DefaultDispatcherProvider
import org.koin.core.module.Module
import org.koin.dsl.module

val accertifyViewModule: Module = module {
    factory {
        AccertifyInitializer(
            initialize = get(),
            updateList = get(),
            sendLogs = get(),
            dispatchers = DefaultDispatcherProvider()
        )
    }
}
