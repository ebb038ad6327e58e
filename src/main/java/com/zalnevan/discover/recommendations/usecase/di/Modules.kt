/*
 * Registers the use case as a Koin factory, so each injection gets a new GetRecommendedEvents.
 */
package com.zalnevan.discover.recommendations.usecase.di

import com.zalnevan.discover.recommendations.usecase.GetRecommendedEvents
import com.zalnevan.discover.recommendations.usecase.RecommendedEventsDataStore
import org.koin.dsl.module

public val recommendationsUsecaseModule = module {
    factory<GetRecommendedEvents> {
        // Resolution needs a RecommendedEventsDataStore binding, such as the data module's
        // factory, in the same Koin application.
        val recommendedEventsDataStore: RecommendedEventsDataStore = get()
        GetRecommendedEvents(recommendedEventsDataStore)
    }
}
