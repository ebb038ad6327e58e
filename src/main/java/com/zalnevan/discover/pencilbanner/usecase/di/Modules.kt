/*
 * Registers a Koin module that builds both pencil banner use cases, each given the data store
 * bound under the BRAZE_PENCILBANNER qualifier.
 */
package com.zalnevan.discover.pencilbanner.usecase.di

import com.zalnevan.discover.pencilbanner.usecase.GetPencilBanner
import com.zalnevan.discover.pencilbanner.usecase.LogPencilBannerClick
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

val BRAZE_PENCILBANNER = StringQualifier("BRAZE_PENCILBANNER")

val pencilBannerUserCaseModule = module {
    // Koin makes a new instance on every injection with factory, so use case instances are not
    // shared.
    factory {
        GetPencilBanner(
            pencilBannerDataStore = get(
                qualifier =  BRAZE_PENCILBANNER
            )
        )
    }
    factory {
        LogPencilBannerClick(
            pencilBannerDataStore = get(
                qualifier =  BRAZE_PENCILBANNER
            )
        )
    }
}
