/*
 * Wraps a single BuyerPays value as a response with data-class equality.
 */
package com.zalnevan.checkout.replacementlistings.usecase.model

data class GetBuyerPaysResp(
    val buyerPaysResponse: BuyerPays,
)
