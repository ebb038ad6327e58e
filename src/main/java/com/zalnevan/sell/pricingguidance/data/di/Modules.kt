/*
 * Registers with Koin a single shared AutoPricingDataStore backed by the GraphQL data source,
 * using the Apollo client bound under the BFE_SELL_AUTH_APOLLO qualifier and the default Logger.
 */
package com.zalnevan.sell.pricingguidance.data.di

import com.zalnevan.sell.pricingguidance.data.PricingRecommendationGraphQLDataSource
import com.zalnevan.sell.pricingguidance.usecase.AutoPricingDataStore

import org.koin.core.qualifier.StringQualifier

import org.koin.dsl.module

val pricingGuidanceDataModule = module {
    single<AutoPricingDataStore> {
        PricingRecommendationGraphQLDataSource(
            apolloClient = get(qualifier = StringQualifier("BFE_SELL_AUTH_APOLLO")),
            logger = get()
        )
    }
}
