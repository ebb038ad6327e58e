/*
 * Stores a listing's purchase price and reports success as a Boolean.
 */
package com.zalnevan.sell.usecase

import com.zalnevan.core.models.AmountCurrency

interface ListingsDataStore {
    suspend fun updatePurchasePrice(listingId: String, purchasePrice: AmountCurrency): Boolean
}
