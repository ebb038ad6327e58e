/*
 * Holds an optional per-product amount and currency; either may be null.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class BuyerSeesPerProduct(
    val amount: Double?,
    val currency: String?
)
