/*
 * Registers the use cases with Koin: each injection of InitializeAccertify, UpdateAccertifyList or
 * SendAccertifyLogs builds a new instance with its own DefaultDispatcherProvider.
 */
package com.zalnevan.accertify.usecase.di

import com.zalnevan.accertify.usecase.InitializeAccertify
import com.zalnevan.accertify.usecase.SendAccertifyLogs
import com.zalnevan.accertify.usecase.UpdateAccertifyList
import com.zalnevan.accertify.usecase.data.AccertifyRefIdCache
import com.zalnevan.kotlinx.coroutines.DefaultDispatcherProvider
import org.koin.core.module.Module
import org.koin.dsl.module

val accertifyUsecaseModule: Module = module {

    factory { InitializeAccertify(get(), DefaultDispatcherProvider()) }

    factory { UpdateAccertifyList(get(), DefaultDispatcherProvider()) }

    factory { SendAccertifyLogs(get(), get(), DefaultDispatcherProvider()) }

    // Declared with single rather than factory, so every get() receives the same
    // AccertifyRefIdCache and sees its shared state.
    single { AccertifyRefIdCache() }

}
