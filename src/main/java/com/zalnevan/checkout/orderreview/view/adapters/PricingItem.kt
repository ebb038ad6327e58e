/*
 * Holds preformatted display values for one row of the itemized pricing list.
 */
package com.zalnevan.checkout.orderreview.view.adapters

import com.zalnevan.core.models.AmountCurrency

data class PricingItem(
    val eventTitle: String,
    val quantity: Int,
    val ticketPriceTotal: String,
    val ticketPriceEach: AmountCurrency?,
    val formattedTax: String,
    val formattedFees: String
)
