/*
 * Carries the buyer's price breakdown and reduces it to one total from the buyer-pays price
 * category.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

import java.io.Serializable

data class BuyerPays(
    val totalPrices: List<Pricing>,
    val listings: List<ListingCost>,
    val discountsInfo: List<Discount>,
) : Serializable {

    private fun findPricingByCategory(): Pricing? {
        return totalPrices.firstOrNull { it.categoryId == PriceCategories.CAT_BUYER_PAYS_PRICE }
    }

    /**
     * Only the first matching pricing counts; a missing pricing, cost or amount yields 0.0.
     */
    fun getTotalCost(): Double {
        return findPricingByCategory()?.cost?.amount?.toDouble() ?: 0.0
    }
}
