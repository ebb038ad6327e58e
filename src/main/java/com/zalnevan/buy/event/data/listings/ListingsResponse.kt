/*
 * Nullable response shape for an event's listings, holding counts, paging, flags, each listing and
 * per-section statistics, later converted into the inventory Listings model.
 */
package com.zalnevan.buy.event.data.listings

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
    val listing: List<ListingResponse>?,
    val sectionStats: List<SectionStatisticResponse>?,
)
