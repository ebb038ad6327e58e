/*
 * Registers a Koin module that builds AutoPricingViewModel from the auto-pricing and Braintree
 * client-token use cases resolved from the container.
 */
package com.zalnevan.sell.pricingguidance.view.di

import com.zalnevan.payments.usecase.GetBraintreeClientToken
import com.zalnevan.sell.pricingguidance.usecase.GetAutoPricing
import com.zalnevan.sell.pricingguidance.view.AutoPricingViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val pricingGuidanceViewModule = module {
    viewModel {
        AutoPricingViewModel(
            get<GetAutoPricing>(),
            get<GetBraintreeClientToken>()
        )
    }
}
