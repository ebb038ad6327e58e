/*
 * Carries optional listing, event, seat and currency criteria for an auto-pricing lookup; every
 * field defaults to null.
 */
package com.zalnevan.sell.pricingguidance.usecase

class AutoPricingQuery(
    val listingId: Int? = null,
    val eventId: Int? = null,
    val sectionId: Int? = null,
    val section: String? = null,
    val row: String? = null,
    val deliveryTypeId: String? = null,
    val currency: String? = null,
    val fulfillmentType: String? = null
)
