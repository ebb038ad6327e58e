/*
 * The use case calls this to fetch a pricing recommendation for a query.
 */
package com.zalnevan.sell.pricingguidance.usecase

interface AutoPricingDataStore {
    suspend fun getAutoPricing(autoPricingQuery: AutoPricingQuery): PricingRecommendationResult
}
