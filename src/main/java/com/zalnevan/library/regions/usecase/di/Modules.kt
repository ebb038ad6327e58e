/*
 * Gives every request a new GetRegions, wired to the RegionsDataStore Koin provides.
 */
package com.zalnevan.library.regions.usecase.di

import com.zalnevan.library.regions.usecase.GetRegions
import org.koin.dsl.module

val regionsUsecaseModule = module {
    factory { GetRegions(get()) }
}
