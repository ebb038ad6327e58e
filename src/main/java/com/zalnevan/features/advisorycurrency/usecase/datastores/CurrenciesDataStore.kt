/*
 * Declares a suspending source that yields the currency list wrapped in a CurrenciesResult.
 */
package com.zalnevan.features.advisorycurrency.usecase.datastores

import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult

interface CurrenciesDataStore {
    suspend fun getCurrencies(): CurrenciesResult
}
