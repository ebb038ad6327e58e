/*
 * Immutable ticket summary: the prices and currency may be null, while the ticket and posting
 * counts are always present.
 */
package com.zalnevan.buy.event.domain

import java.math.BigDecimal

data class TicketInfo(
    val minPrice: BigDecimal?,
    val maxPrice: BigDecimal?,
    val minListPrice: BigDecimal?,
    val maxListPrice: BigDecimal?,
    val totalTickets: Int,
    val totalPostings: Int,
    val currencyCode: String?
)
