/*
 * Pairs Double amounts with preformatted strings; tax has only a formatted form, no numeric value.
 */
package com.zalnevan.checkout.shoppingcart.usecase.model

class Pricing(
    val formattedListingPrice: String,
    val listingAmount: Double,
    val listingTotalAmount: Double,
    val feesAmount: Double,
    val formattedFeesAmount: String,
    val formattedTaxAmount: String,
    val formattedTotalPriceAmount: String,
    val totalPriceAmount: Double
)
