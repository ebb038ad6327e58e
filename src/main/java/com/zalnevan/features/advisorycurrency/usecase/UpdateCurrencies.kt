/*
 * Refreshes the locally stored currency list from the currencies data store, replacing it only
 * when the fetch succeeds.
 */
package com.zalnevan.features.advisorycurrency.usecase

import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrenciesDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult

class UpdateCurrencies(
    private val currenciesDataStore: CurrenciesDataStore,
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore
) {
    /**
     * Runs the Update Currencies Use Case.
     */
    suspend fun run() {
        when (val result = currenciesDataStore.getCurrencies()) {
            is CurrenciesResult.Success -> {
                // Cleared only once the new list is in hand, so a failed fetch keeps the previous
                // list instead of leaving it empty.
                localAdvisoryCurrencyDataStore.clearCurrencyList()
                localAdvisoryCurrencyDataStore.setCurrencyList(result.currencies)
            }
            else -> {}
        }
    }
}
