/*
 * Outcome of a pricing lookup: Success wraps a recommendation, and Error is a singleton with no
 * payload.
 */
package com.zalnevan.sell.pricingguidance.usecase

sealed class PricingRecommendationResult {
    object Error : PricingRecommendationResult()
    data class Success(
        val pricingRecommendation: PricingRecommendation
    ) : PricingRecommendationResult()
}
