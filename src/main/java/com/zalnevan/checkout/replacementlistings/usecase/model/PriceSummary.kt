/*
 * Minimum, average and maximum ticket prices with a listing count; each price may be null, but the
 * count never is.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.math.BigDecimal

data class PriceSummary(val minTicketPrice: BigDecimal?,
                        val averageTicketPrice: BigDecimal?,
                        val maxTicketPrice: BigDecimal?,
                        val totalListings: Int)
