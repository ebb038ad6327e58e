/*
 * Keeps prices as Double amounts for arithmetic and as preformatted strings for display; tax has
 * only a formatted form.
 */
package com.zalnevan.checkout.cart.usecase.model

class Pricing(val formattedListingPrice: String,
              val listingAmount: Double,
              val listingTotalAmount: Double,
              val feesAmount: Double,
              val formattedTaxAmount: String,
              val formattedFeesAmount: String,
              val formattedTotalPrice: String,
              val totalPriceAmount: Double
)
