/*
 * Registers the two price alert view models with Koin.
 */
package com.zalnevan.pricealerts.di

import com.zalnevan.accountentry.profile.User
import com.zalnevan.pricealerts.PriceAlertMapViewModel
import com.zalnevan.pricealerts.PriceAlertViewModel
import com.zalnevan.pricealerts.logging.PriceAlertsLogHelper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Dependency module for price alerts
 */
val priceAlertModule = module {
    // The four get() calls are resolved from the Koin graph by type, while the log helper and user
    // come from their own singletons.
    viewModel<PriceAlertViewModel> { PriceAlertViewModel(get(), get(), get(), get(), PriceAlertsLogHelper.getInstance(), User.getInstance()) }
    viewModel<PriceAlertMapViewModel> { PriceAlertMapViewModel(get(), get()) }
}
