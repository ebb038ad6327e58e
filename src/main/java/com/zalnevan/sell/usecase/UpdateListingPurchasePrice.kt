/*
 * Turns entered purchase price text into an amount with a currency. It rejects amounts of one
 * million or more, and otherwise saves the amount through the listings data store. The result
 * shows whether the price was saved, too high or refused.
 */
package com.zalnevan.sell.usecase

import com.zalnevan.core.models.AmountCurrency
import com.zalnevan.core.util.StringOperationsUtils
import com.zalnevan.sell.usecase.UpdateListingPurchasePriceResult.PriceTooHigh
import com.zalnevan.sell.usecase.UpdateListingPurchasePriceResult.Success
import com.zalnevan.sell.usecase.UpdateListingPurchasePriceResult.UpdateFailed
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

class UpdateListingPurchasePrice(private val listingsDataStore: ListingsDataStore) {
    suspend operator fun invoke(
        listingId: String,
        purchasePriceText: String,
        currency: String
    ): UpdateListingPurchasePriceResult {
        // Non-blank text is cut to two decimals, rounding toward negative infinity, so 12.349
        // becomes 12.34.
        val purchasePrice = when {
            // A blank price is stored as an amount of -1.
            purchasePriceText.trim().isEmpty() -> AmountCurrency(
                BigDecimal.ONE.negate(),
                currency
            )
            else -> AmountCurrency(
                StringOperationsUtils.parseNumberString(
                    purchasePriceText,
                    Locale.US
                ).setScale(2, RoundingMode.FLOOR),
                currency
            )
        }

        // This check runs after rounding and before the store is called. So 999999.999 passes as
        // 999999.99, while 1000000 is never saved.
        if (purchasePrice.amount >= BigDecimal.valueOf(1_000_000)) {
            return PriceTooHigh
        }

        val updateResult = listingsDataStore.updatePurchasePrice(listingId, purchasePrice)
        return when {
            updateResult -> Success(purchasePrice)
            else -> UpdateFailed
        }
    }
}
