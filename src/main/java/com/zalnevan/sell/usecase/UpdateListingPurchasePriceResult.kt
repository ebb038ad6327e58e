/*
 * Outcomes of a purchase price update: the saved amount on success, a too-high price, or a store
 * failure.
 */
package com.zalnevan.sell.usecase

import com.zalnevan.core.models.AmountCurrency

sealed class UpdateListingPurchasePriceResult {
    class Success(val purchasePrice: AmountCurrency) : UpdateListingPurchasePriceResult()
    object PriceTooHigh : UpdateListingPurchasePriceResult()
    object UpdateFailed : UpdateListingPurchasePriceResult()
}
