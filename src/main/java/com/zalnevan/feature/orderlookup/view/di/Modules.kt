/*
 * Registers a Koin view-model factory that builds OrderLookupViewModel from two injected
 * dependencies and the shared User instance.
 */
package com.zalnevan.feature.orderlookup.view.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.feature.orderlookup.view.OrderLookupViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val orderLookupViewModule = module {
    viewModel {
        OrderLookupViewModel(get(), User.getInstance(), get())
    }
}
