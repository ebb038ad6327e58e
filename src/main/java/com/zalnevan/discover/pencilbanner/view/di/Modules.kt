/*
 * Registers with Koin how to build PencilBannerViewModel, resolving its single constructor
 * dependency from the container.
 */
package com.zalnevan.discover.pencilbanner.view.di

import com.zalnevan.discover.pencilbanner.view.PencilBannerViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * DI module declaration for pencil banner view.
 */
val pencilBannerViewModule =
    module {
        viewModel {
            // get() infers the type to resolve from this constructor parameter.
            PencilBannerViewModel(
                get(),
            )
        }
    }
