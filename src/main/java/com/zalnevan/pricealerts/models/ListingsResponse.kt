/*
 * Holds listings for one event, together with zone statistics and a pricing summary.
 */
package com.zalnevan.pricealerts.models

import com.zalnevan.inventory.models.Listing

/**
 * Every field is nullable, so callers must handle any part being absent, unlike the non-null count
 * in PriceSummary.
 */
data class ListingsResponse (val eventId: String?,
                             val totalListings: Int?,
                             val totalTickets: Int?,
                             val minQuantity: Int?,
                             val maxQuantity: Int?,
                             val start: Int?,
                             val rows: Int?,
                             val blendedLogicApplied : Boolean?,
                             val blendedEvent: Boolean?,
                             val pRankPctScoreMissing: Boolean?,
                             val listing: List<Listing>?,
                             val zoneStats: List<ZoneStats>?,
                             val pricingSummary: PriceSummary?)
