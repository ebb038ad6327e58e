/*
 * Koin module providing one shared GetAutoPricing, with its data store resolved through get().
 */
package com.zalnevan.sell.pricingguidance.usecase.di

import com.zalnevan.sell.pricingguidance.usecase.GetAutoPricing
import org.koin.dsl.module

val pricingGuidanceUsecaseModule = module {
    single { GetAutoPricing(get()) }
}
