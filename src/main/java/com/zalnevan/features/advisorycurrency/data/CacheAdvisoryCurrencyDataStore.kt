/*
 * Holds currency data in memory only, so it lasts as long as this instance. Exchanges are appended
 * and looked up by their target currency.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.entities.CurrencyExchange

/** Facade for any local data used for currency exchange. */
class CacheAdvisoryCurrencyDataStore(
    private var defaultCurrency: String? = null,
    private var currencyExchangeList: MutableList<CurrencyExchange> = mutableListOf(),
    private var currencyList: MutableList<String> = mutableListOf()
) : LocalAdvisoryCurrencyDataStore {

    override fun clearCurrencyExchangeList() {
        currencyExchangeList.clear()
    }

    override fun clearCurrencyList() {
        currencyList.clear()
    }

    override fun getCurrencyExchange(toCurrency: String): CurrencyExchange? {
        // Returns the earliest added exchange whose target matches. A later entry for the same
        // target is never returned unless the list is cleared first.
        return currencyExchangeList.firstOrNull {
            it.to == toCurrency
        }
    }

    override fun getCurrencyList(): List<String> {
        // Exposes the internal list itself, which setCurrencyList replaces instead of mutating.
        return currencyList
    }

    override fun getDefaultCurrency(): String? {
        return defaultCurrency
    }

    override fun setCurrencyExchange(currencyExchange: CurrencyExchange) {
        currencyExchangeList.add(currencyExchange)
    }

    override fun setCurrencyList(currencies: List<String>) {
        // Copies the input so that later changes to the caller's list do not reach this cache.
        currencyList = currencies.toMutableList()
    }

    override fun setDefaultCurrency(currency: String?) {
        defaultCurrency = currency
    }
}
