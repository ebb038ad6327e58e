/*
 * Registers the device registration data store in Koin as one shared instance, built on a
 * Retrofit-created service, so a Retrofit instance must already be bound in the same Koin graph.
 */
package com.zalnevan.library.registration.data.di

import com.zalnevan.library.registration.data.datastore.DeviceRegistrationService
import com.zalnevan.library.registration.data.datastore.NetworkDeviceRegistrationDataStore
import com.zalnevan.library.registration.usecase.data.DeviceRegistrationDataStore
import org.koin.dsl.module
import retrofit2.Retrofit

val deviceRegistrationDataStoreModule = module {
    single<DeviceRegistrationDataStore> {
        val service = get<Retrofit>().create(DeviceRegistrationService::class.java)
        NetworkDeviceRegistrationDataStore(service)
    }
}
