/*
 * Carries price and quantity statistics for one section; every field except the two counts may be
 * null.
 */
package com.zalnevan.buy.event.data.listings

import java.math.BigDecimal

/**
 * Both counts default to zero when they are not passed.
 */
data class SectionStatisticResponse(
    val sectionId: String?,
    val sectionName: String?,
    val minTicketPrice: BigDecimal?,
    val maxTicketPrice: BigDecimal?,
    val medianTicketPrice: BigDecimal?,
    val averageTicketPrice: BigDecimal?,
    val minTicketQuantity: BigDecimal?,
    val maxTicketQuantity: BigDecimal?,
    val totalTickets: Int = 0, //available tickets
    val totalListings: Int = 0,
    val zoneId: String?
)
