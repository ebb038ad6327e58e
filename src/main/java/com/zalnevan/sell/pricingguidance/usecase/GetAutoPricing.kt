/*
 * Use case that passes each query unchanged to the injected data store; its exceptions reach the
 * caller.
 */
package com.zalnevan.sell.pricingguidance.usecase

class GetAutoPricing(private val dataStore: AutoPricingDataStore) {
    suspend operator fun invoke(autoPricingQuery: AutoPricingQuery): PricingRecommendationResult {
        return dataStore.getAutoPricing(autoPricingQuery)
    }
}
