/*
 * Serves the currency list from the local store when it has entries; otherwise it fetches the list
 * and caches it if the fetch succeeds.
 */
package com.zalnevan.features.advisorycurrency.usecase

import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrenciesDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult

class GetCurrencies(
    private val currenciesDataStore: CurrenciesDataStore,
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore
) {

    suspend operator fun invoke(): CurrenciesResult {

        // An empty local list counts as a miss, so every call fetches again until a fetch
        // succeeds.
        if (localAdvisoryCurrencyDataStore.getCurrencyList().any()) {
            return CurrenciesResult.Success(localAdvisoryCurrencyDataStore.getCurrencyList())
        }

        val result = currenciesDataStore.getCurrencies()

        // A failed result is returned unchanged and leaves the local list as it was.
        if (result is CurrenciesResult.Success) {
            localAdvisoryCurrencyDataStore.clearCurrencyList()
            localAdvisoryCurrencyDataStore.setCurrencyList(result.currencies)
        }

        return result
    }
}
