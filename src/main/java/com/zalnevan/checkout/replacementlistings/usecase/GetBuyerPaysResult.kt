/*
 * Buyer-pays lookup outcome: a total order amount, or a data-less failure.
 */
package com.zalnevan.checkout.replacementlistings.usecase

sealed class GetBuyerPaysResult {
    data class Success(val totalOrderAmount: Double) : GetBuyerPaysResult()
    object Failure : GetBuyerPaysResult()
}
