package com.zalnevan.features.advisorycurrency.usecase.datastores

import com.zalnevan.features.advisorycurrency.usecase.entities.CurrencyExchange

internal interface LocalAdvisoryCurrencyDataStore {

    var currencyList: List<String>?
    var defaultCurrency: String?

    fun setCurrencyExchange(currencyExchange: CurrencyExchange)
    /**
     * Keyed by target currency alone, so only one stored exchange per target is reachable.
     */
    fun getCurrencyExchange(toCurrency: String): CurrencyExchange?
    fun clearCurrencyList()
    fun clearCurrencyExchangeList()
}
