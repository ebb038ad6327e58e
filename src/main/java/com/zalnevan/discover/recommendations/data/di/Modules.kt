package com.zalnevan.discover.recommendations.data.di

import com.zalnevan.discover.recommendations.data.NetworkRecommendedEventsDataStore
import com.zalnevan.discover.recommendations.data.RecommendationService
import com.zalnevan.discover.recommendations.usecase.RecommendedEventsDataStore
import org.koin.dsl.module

/**
 * Each injection gets a new data store; RecommendationService must be bound in another loaded
 * module.
 */
public val recommendationsDataModule = module {
    factory<RecommendedEventsDataStore> {
        val recommendationService: RecommendationService = get()
        NetworkRecommendedEventsDataStore(recommendationService)
    }
}
