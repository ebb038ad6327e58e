/*
 * Koin module for UXCam: a new session helper is created on each request, while the tracking
 * helper and UXConfig are shared singletons.
 */
package com.zalnevan.uxcamintegration.di

import com.zalnevan.uxcamintegration.UxCamRecordSessionHelper
import com.zalnevan.uxcamintegration.UxCamTrackingHelper
import com.uxcam.datamodel.UXConfig
import integration.Integration
import org.koin.dsl.module

val uxCamModule = module {

    // The three get() calls are resolved by type as UXConfig, PreferenceManager and
    // UxCamTrackingHelper.
    factory { UxCamRecordSessionHelper(get(), get(), get()) }

    single { UxCamTrackingHelper() }

    // Automatic screen tagging is off, so screen names come only from trackScreenView.
    single {
        UXConfig.Builder("YOUR_UXCAM_APP_KEY")
            .enableAutomaticScreenNameTagging(false)
            .withIntegrations(listOf(Integration(Integration.Builder())))
            .build()
    }
}
