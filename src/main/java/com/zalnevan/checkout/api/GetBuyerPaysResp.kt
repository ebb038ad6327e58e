/*
 * Wraps a BuyerPays response, and toModel simply returns the wrapped value.
 */
package com.zalnevan.checkout.api

import com.zalnevan.checkout.models.BuyerPays

data class GetBuyerPaysResp(var buyerPaysResponse: BuyerPays)

fun GetBuyerPaysResp.toModel(): BuyerPays {
    return buyerPaysResponse
}
