/*
 * Declares a suspending lookup of the exchange from one currency code to another, returned as a
 * CurrencyExchangeResult.
 */
package com.zalnevan.features.advisorycurrency.usecase.datastores

import com.zalnevan.features.advisorycurrency.usecase.results.CurrencyExchangeResult

interface CurrencyExchangeDataStore {
    suspend fun getCurrencyExchange(fromCurrency: String, toCurrency: String): CurrencyExchangeResult
}
