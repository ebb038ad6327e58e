/*
 * Carries per-zone ticket price and quantity statistics; every field except totalListings may be
 * null, and totalListings defaults to zero.
 */
package com.zalnevan.pricealerts.models

import java.math.BigDecimal

data class ZoneStats (
    val zoneId: String?,
    val zoneName: String?,
    val minTicketPrice: BigDecimal?,
    val maxTicketPrice: BigDecimal?,
    val medianTicketPrice: BigDecimal?,
    val averageTicketPrice: BigDecimal?,
    val maxTicketQuantity: Int?,
    val totalTickets: Int?,
    val totalListings: Int = 0
)
