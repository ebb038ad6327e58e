/*
 * Per-zone ticket statistics; every field is nullable except totalListings, which defaults to 0
 * when not given.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.math.BigDecimal

data class ZoneStats(
    val zoneId: String?, val zoneName: String?,
    val minTicketPrice: BigDecimal?, val maxTicketPrice: BigDecimal?, val medianTicketPrice: BigDecimal?,
    val averageTicketPrice: BigDecimal?, val maxTicketQuantity: Int?, val totalTickets: Int?,
    val totalListings: Int = 0
)
