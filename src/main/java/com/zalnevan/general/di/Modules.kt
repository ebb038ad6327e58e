/*
 * Defines a Koin module that registers three view models, each built with constructor arguments
 * that get() resolves from loaded definitions.
 */
package com.zalnevan.general.di

import com.zalnevan.general.AboutFragmentViewModel
import com.zalnevan.general.SettingsFragmentViewModel
import com.zalnevan.general.accountdetails.view.AccountDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val generalModule = module {

    viewModel { SettingsFragmentViewModel(get()) }

    // Each get() here is resolved by its parameter type, so every needed dependency must be
    // declared in a loaded module.
    viewModel { AboutFragmentViewModel(get(), get()) }

    viewModel { AccountDetailsViewModel(get(), get()) }

}
