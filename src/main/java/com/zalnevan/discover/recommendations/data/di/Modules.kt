/*
 * Binds the recommendations data layer in Koin by building the Retrofit-backed service from the
 * Retrofit instance in the graph. It then hands that service to the network data store, which is
 * exposed under the usecase-layer interface.
 */
package com.zalnevan.discover.recommendations.data.di

import com.zalnevan.discover.recommendations.data.NetworkRecommendedEventsDataStore
import com.zalnevan.discover.recommendations.data.RecommendationService
import com.zalnevan.discover.recommendations.usecase.RecommendedEventsDataStore
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Each injection gets a new data store; the RecommendationService proxy is created once.
 */
public val recommendationsDataModule = module {
    // Retrofit.create builds the service implementation from the interface's annotations, and Koin
    // fails at resolution if no Retrofit definition is loaded.
    single<RecommendationService> { get<Retrofit>().create(RecommendationService::class.java) }
    factory<RecommendedEventsDataStore> {
        val recommendationService: RecommendationService = get()
        NetworkRecommendedEventsDataStore(recommendationService)
    }
}
