/*
 * Registers a Koin module that builds RegionPickerViewModel and resolves its GetRegions from the
 * container.
 */
@file:JvmName("ModuleKt")

package com.zalnevan.library.regions.view.di

import com.zalnevan.library.regions.view.RegionPickerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val regionsViewModule: Module = module {

    viewModel {
        RegionPickerViewModel(
            getRegions = get()
        )
    }
}
