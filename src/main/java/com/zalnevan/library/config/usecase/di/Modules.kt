/*
 * Registers the configuration use cases with Koin so other code can inject them. Each one is built
 * by a factory, whose single constructor argument Koin resolves by type at creation time.
 */
package com.zalnevan.library.config.usecase.di

import com.zalnevan.library.config.usecase.GetExperiments
import com.zalnevan.library.config.usecase.GetLocalizationConfig
import com.zalnevan.library.config.usecase.GetOverriddenVariation
import com.zalnevan.library.config.usecase.GetSupportedCountries
import com.zalnevan.library.config.usecase.GetUserLocation
import com.zalnevan.library.config.usecase.GetVariationForTest
import com.zalnevan.library.config.usecase.InitExperiments
import com.zalnevan.library.config.usecase.IsFeatureEnabled
import com.zalnevan.library.config.usecase.LoadLocalizationConfigs
import com.zalnevan.library.config.usecase.OverrideVariant
import com.zalnevan.library.config.usecase.SetUserLocationByLocale
import org.koin.dsl.module

/**
 * Each definition takes effect only once this module is loaded into Koin. A factory builds a new
 * instance on every request, so none of these use cases is shared.
 */
val configUsecaseModule = module {
    // Localization and user-location use cases.
    factory { GetLocalizationConfig(get()) }
    factory { GetSupportedCountries(get()) }
    factory { GetUserLocation(get()) }
    factory { LoadLocalizationConfigs(get()) }
    factory { SetUserLocationByLocale(get()) }

    // Experiment and feature-flag use cases.
    factory { GetExperiments(get()) }
    factory { GetOverriddenVariation(get()) }
    factory { GetVariationForTest(get()) }
    factory { InitExperiments(get()) }
    factory { IsFeatureEnabled(get()) }
    factory { OverrideVariant(get()) }
}
