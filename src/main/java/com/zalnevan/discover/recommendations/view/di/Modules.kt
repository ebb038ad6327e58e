/*
 * Registers a Koin module whose factory builds a new TopEventsListViewModel on every injection.
 */
package com.zalnevan.discover.recommendations.view.di

import com.zalnevan.discover.recommendations.view.TopEventsListViewModel
import org.koin.dsl.module

val recommendationsViewModule = module {
    factory<TopEventsListViewModel> {
        TopEventsListViewModel(
            get()
        )
    }
}
