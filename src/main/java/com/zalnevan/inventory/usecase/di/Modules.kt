/*
 * Koin module that creates a new GetVenueConfig on each resolution, taking its VenueDataStore from
 * the container.
 */
package com.zalnevan.inventory.usecase.di

import com.zalnevan.inventory.usecase.GetVenueConfig
import org.koin.core.module.Module
import org.koin.dsl.module

val inventoryUsecaseModule: Module = module {

    factory { GetVenueConfig(get()) }

}
