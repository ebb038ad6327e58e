/*
 * Declares synchronous local storage for three things: the currency list, the default currency,
 * and cached CurrencyExchange entries. Only the list and the exchange entries have clear methods.
 */
package com.zalnevan.features.advisorycurrency.usecase.datastores

import com.zalnevan.features.advisorycurrency.usecase.entities.CurrencyExchange

interface LocalAdvisoryCurrencyDataStore {

    fun getCurrencyList(): List<String>
    fun setCurrencyList(currencies: List<String>)
    fun getDefaultCurrency(): String?
    fun setDefaultCurrency(currency: String?)

    fun setCurrencyExchange(currencyExchange: CurrencyExchange)
    /**
     * Cached exchanges are keyed by target currency alone, and a null result means no entry is
     * available.
     */
    fun getCurrencyExchange(toCurrency: String): CurrencyExchange?
    fun clearCurrencyList()
    fun clearCurrencyExchangeList()
}
