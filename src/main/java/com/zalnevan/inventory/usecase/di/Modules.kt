package com.zalnevan.inventory.usecase.di

import com.zalnevan.inventory.usecase.GetVenueConfig
import tj.Module
import zj.module

val inventoryUsecaseModule: Module = module {

    // get() supplies the VenueDataStore; GetVenueConfig keeps no state beyond it.
    factory { GetVenueConfig(get()) }

}
