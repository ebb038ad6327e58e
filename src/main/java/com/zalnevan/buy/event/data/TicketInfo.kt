/*
 * Holds nullable BigDecimal price bounds, non-null ticket and posting counts, and an optional
 * currency code.
 */
package com.zalnevan.buy.event.data

import java.math.BigDecimal

data class TicketInfo(
        val minPrice: BigDecimal?,
        val maxPrice: BigDecimal?,
        val minListPrice: BigDecimal?,
        val maxListPrice: BigDecimal?,
        val totalTickets: Int,
        val totalPostings: Int,
        val currencyCode: String?)
