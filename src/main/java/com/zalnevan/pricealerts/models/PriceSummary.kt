/*
 * Groups nullable min, average and max ticket prices with a required listing count.
 */
package com.zalnevan.pricealerts.models

import java.math.BigDecimal

data class PriceSummary(
    val minTicketPrice: BigDecimal?,
    val averageTicketPrice: BigDecimal?,
    val maxTicketPrice: BigDecimal?,
    val totalListings: Int
)
