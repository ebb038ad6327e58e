package com.zalnevan.inventory.models

import java.io.Serializable
import java.math.BigDecimal

/**
 * A price bound of the listings filter, in one currency: the listing price and the all-in price.
 */
data class FilterPrice(
    val currencyCode: String?,
    val listingPrice: BigDecimal,
    val allInPrice: BigDecimal
) : Serializable {

    /**
     * The all-in price when all-in prices are shown, else the listing price.
     */
    fun getPrice(allIn: Boolean): BigDecimal = if (allIn) allInPrice else listingPrice
}
