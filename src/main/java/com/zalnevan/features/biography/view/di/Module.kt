/*
 * Registers BiographyViewModel with Koin's viewModel DSL so screens can obtain it by injection.
 */
package com.zalnevan.features.biography.view.di

import com.zalnevan.features.biography.view.BiographyViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Module
 * Dependency injection
 */
val biographyViewModule = module {
    viewModel { BiographyViewModel() }
}
