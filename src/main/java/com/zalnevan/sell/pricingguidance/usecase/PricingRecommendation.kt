/*
 * Recommendation carried by a successful lookup; every field is nullable, so consumers must handle
 * missing values.
 */
package com.zalnevan.sell.pricingguidance.usecase

class PricingRecommendation(
    val suggestedPrice: Double?,
    val eventId: String?,
    val autoPricingAvailable: Boolean?,
    val experimentVariant: String?,
    val message: String?,
    val payoutAmount: Double?,
    val payoutCurrency: String?
)
