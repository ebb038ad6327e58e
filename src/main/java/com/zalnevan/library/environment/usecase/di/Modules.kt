/*
 * Declares a Koin module that supplies the environment use cases, each built with one dependency
 * pulled from the container by get(). All entries are factories, so every lookup makes a new
 * instance.
 */
package com.zalnevan.library.environment.usecase.di

import com.zalnevan.library.environment.usecase.GetApiEnvironmentName
import com.zalnevan.library.environment.usecase.GetBfeEnvHostByName
import com.zalnevan.library.environment.usecase.GetBfeEnvName
import com.zalnevan.library.environment.usecase.GetCurrentEnvironment
import com.zalnevan.library.environment.usecase.SetApiEnvironmentName
import com.zalnevan.library.environment.usecase.SetBfeEnvHostByName
import com.zalnevan.library.environment.usecase.SetBfeEnvName
import com.zalnevan.library.environment.usecase.model.Environment
import org.koin.dsl.module

val environmentUsecaseModule = module {

    factory<GetCurrentEnvironment> {
        GetCurrentEnvironment(get())
    }

    // Each request for Environment runs GetCurrentEnvironment right then. A holder keeps the value
    // returned at injection time, and it is not recomputed later.
    factory<Environment> {
        get<GetCurrentEnvironment>().invoke()
    }

    factory<GetApiEnvironmentName> {
        GetApiEnvironmentName(get())
    }

    factory<SetApiEnvironmentName> {
        SetApiEnvironmentName(get())
    }

    factory<GetBfeEnvHostByName> {
        GetBfeEnvHostByName(get())
    }

    factory<SetBfeEnvHostByName> {
        SetBfeEnvHostByName(get())
    }

    factory<GetBfeEnvName> {
        GetBfeEnvName(get())
    }

    factory<SetBfeEnvName> {
        SetBfeEnvName(get())
    }
}
