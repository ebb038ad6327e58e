/*
 * Registers one shared ExploreUtilities and an ExploreViewModel whose two constructor arguments
 * Koin resolves by type.
 */
package com.zalnevan.explore.di

import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.ExploreViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val exploreUtilitiesModule = module {

    single { ExploreUtilities() }

    viewModel { ExploreViewModel(get(), get())  }
}
