/*
 * Checks an order lookup code on the IO dispatcher. Blank codes fail without a data store call,
 * other codes go to the data store, and any exception thrown along the way becomes Failure.
 */
package com.zalnevan.feature.orderlookup.usecase

import com.zalnevan.feature.orderlookup.usecase.data.OrderLookupDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ValidateOrderLookUpCode(
    private val dataStore: OrderLookupDataStore
) {

    suspend operator fun invoke(orderLookupCode: String): ValidateOrderLookUpCodeResult {
        return withContext(Dispatchers.IO) {
            try {
                when {
                    // Whitespace-only input counts as blank, so a code of "  " returns Failure.
                    orderLookupCode.isNotBlank() -> dataStore.validateOrderLookUpCode(orderLookupCode)
                    else -> ValidateOrderLookUpCodeResult.Failure
                }
            } catch (e: Exception) {
                ValidateOrderLookUpCodeResult.Failure
            }
        }
    }
}
