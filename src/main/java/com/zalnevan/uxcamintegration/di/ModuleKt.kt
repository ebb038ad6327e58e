package com.zalnevan.uxcamintegration.di

import com.zalnevan.uxcamintegration.UxCamRecordSessionHelper
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import integration.Integration
import org.koin.dsl.module
import uxcamconfig.UxCamConfig

val uxCamModule = module {

    // factory gives every injection a new helper, built from the config, preferences and tracker.
    factory { UxCamRecordSessionHelper(get(), get(), get()) }

    single { UxCamTrackingHelper() }

    single {
        // With automatic tagging off, screen names come only from trackScreenView.
        UxCamConfig.Builder("YOUR_UXCAM_APP_KEY")
            .withAutomaticScreenNameTagging(false)
            .withIntegrations(listOf(Integration(Integration.Builder())))
            .build()
    }
}
