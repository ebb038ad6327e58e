/*
 * Registers the seat map use cases in a Koin module, and each get() call fills a constructor
 * argument from the container.
 */
package com.zalnevan.feature.seatmap.usecase.di

import com.zalnevan.feature.seatmap.usecase.DeleteMetaData
import com.zalnevan.feature.seatmap.usecase.GetVenueConfigMetaData
import com.zalnevan.feature.seatmap.usecase.SaveMetaData
import com.zalnevan.feature.seatmap.usecase.SectionMetaDataParser
import org.koin.dsl.module

val seatMapUseCaseModule = module {
    single {
        GetVenueConfigMetaData(get(), get(), get())
    }

    // factory builds a new parser on every request, while each single entry is created once and
    // shared.
    factory {
        SectionMetaDataParser()
    }

    single {
        DeleteMetaData(get())
    }

    single {
        SaveMetaData(get())
    }
}
