/*
 * Holds price and quantity summaries for one section; every field except the two counts is
 * nullable, and both counts default to zero.
 */
package com.zalnevan.inventory.models

import java.math.BigDecimal

data class SectionStatistic(
    val sectionId: String?,
    val sectionName: String?,
    val minTicketPrice: BigDecimal?,
    val maxTicketPrice: BigDecimal?,
    val medianTicketPrice: BigDecimal?,
    val averageTicketPrice: BigDecimal?,
    val minTicketQuantity: BigDecimal?,
    val maxTicketQuantity: BigDecimal?,
    val totalTickets: Int = 0,
    val totalListings: Int = 0,
    val zoneId: String?,
)
