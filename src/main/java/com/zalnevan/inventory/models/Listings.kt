/*
 * Holds one page of an event's listings with totals, quantity bounds, paging values and section
 * statistics; both lists default to empty.
 */
package com.zalnevan.inventory.models

data class Listings(
    val eventId: String?,
    val totalListings: Int = 0,
    val totalTickets: Int = 0,
    val minQuantity: Int = 0,
    val maxQuantity: Int = 0,
    val start: Int = 0,
    val rows: Int = 0,
    val blendedLogicApplied: Boolean = false,
    val blendedEvent: Boolean = false,
    val pRankPctScoreMissing: Boolean = false,
    val listing: List<Listing> = ArrayList(),
    val sectionStats: List<SectionStatistic> = ArrayList()
)
