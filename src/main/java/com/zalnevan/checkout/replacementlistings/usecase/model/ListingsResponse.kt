package com.zalnevan.checkout.replacementlistings.usecase.model

/**
 * Data Class for the Listings Api Response.
 */
data class ListingsResponse(
    val eventId: String?,
    val totalListings: Int?,
    val totalTickets: Int?,
    val minQuantity: Int?,
    val maxQuantity: Int?,
    val start: Int?,
    val rows: Int?,
    val blendedLogicApplied: Boolean?,
    val blendedEvent: Boolean?,
    val pRankPctScoreMissing: Boolean?,
    val listing: List<Listing>?,
    val zoneStats: List<ZoneStats>?,
    val pricingSummary: PriceSummary?
)
