/*
 * Price of one product as an amount and a currency code; either may be null.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class PricePerProduct(val amount: Double?,
                           val currency: String?)
