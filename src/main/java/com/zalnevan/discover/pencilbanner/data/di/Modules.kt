/*
 * Binds one shared Braze-backed instance to PencilBannerDataStore under the BRAZE_PENCILBANNER
 * qualifier.
 */
package com.zalnevan.discover.pencilbanner.data.di

import com.zalnevan.discover.pencilbanner.data.BrazePencilBannerDataStore
import com.zalnevan.discover.pencilbanner.usecase.PencilBannerDataStore
import com.zalnevan.discover.pencilbanner.usecase.di.BRAZE_PENCILBANNER
import org.koin.dsl.module

val pencilBannerDataModule = module {

    single<PencilBannerDataStore>(BRAZE_PENCILBANNER) {
        // get() resolves the constructor argument from the Koin graph.
        BrazePencilBannerDataStore(get())
    }
}
