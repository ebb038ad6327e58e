/*
 * Reads the advisory currencies from the configuration store and wraps them in a result.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrenciesDataStore
import com.zalnevan.features.advisorycurrency.usecase.results.CurrenciesResult

class ConfigCurrenciesDataStore(
    private val configDataStore: ConfigDataStore
) : CurrenciesDataStore {
    override suspend fun getCurrencies(): CurrenciesResult {
        // An empty list becomes Empty instead of a Success with no items. The store is queried
        // twice.
        if (configDataStore.getAdvisoryCurrencies().isEmpty()) {
            return CurrenciesResult.Empty
        } else {
            return CurrenciesResult.Success(configDataStore.getAdvisoryCurrencies())
        }
    }
}
