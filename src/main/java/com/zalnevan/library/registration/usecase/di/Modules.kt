/*
 * Binds RegisterDevice as a Koin factory, so each request builds a new instance from the bound
 * data store.
 */
package com.zalnevan.library.registration.usecase.di

import com.zalnevan.library.registration.usecase.RegisterDevice
import org.koin.dsl.module

val deviceRegistrationUseCaseModule = module {
    factory { RegisterDevice(get()) }
}
