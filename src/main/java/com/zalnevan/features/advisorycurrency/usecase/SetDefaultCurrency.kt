/*
 * Switches the default currency: it builds the target currencies from the stored currency list
 * minus the chosen one, replaces the stored exchange entries with ones fetched for those targets,
 * then saves the new default to preferences and to local storage. run starts invoke in a
 * background coroutine and discards its result.
 */
package com.zalnevan.features.advisorycurrency.usecase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import com.zalnevan.features.advisorycurrency.usecase.datastores.CurrencyExchangeDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore
import com.zalnevan.features.advisorycurrency.usecase.ext.setConvertibleCurrencies
import com.zalnevan.features.advisorycurrency.usecase.results.CurrencyExchangeResult
import com.zalnevan.features.advisorycurrency.usecase.results.DefaultCurrencyResult

import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn

class SetDefaultCurrency(
    private val currencyExchangeDataStore: CurrencyExchangeDataStore,
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore,
    private val preferencesDataStore: PreferencesDataStore
) {
    suspend operator fun invoke(fromCurrency: String): DefaultCurrencyResult {
        // Edits a copy of the stored list, and remove drops only the first match of fromCurrency.
        val toCurrency = localAdvisoryCurrencyDataStore.getCurrencyList().toMutableList().apply {
            setConvertibleCurrencies(fromCurrency)
            remove(fromCurrency)
        }

        // Checked before AlreadySet, so an empty target list reports an error even when
        // fromCurrency is already the default.
        if (toCurrency.isEmpty()) return DefaultCurrencyResult.Error.CurrencyListEmpty

        if (localAdvisoryCurrencyDataStore.getDefaultCurrency().equals(fromCurrency)) {
            return DefaultCurrencyResult.AlreadySet(fromCurrency)
        }

        // Runs only after both early returns, so a rejected call leaves the stored exchanges
        // untouched.
        localAdvisoryCurrencyDataStore.clearCurrencyExchangeList()

        // All target currencies are requested at once as a single comma-separated value.
        flowOf(toCurrency.joinToString(","))
            .flatMapMerge { currency ->
                flow { emit(currencyExchangeDataStore.getCurrencyExchange(fromCurrency, currency)) }
                    .flowOn(Dispatchers.IO)
            }
            .collect { result ->
                when (result) {
                    is CurrencyExchangeResult.Success -> {
                        result.currencyExchanges.forEach {
                            localAdvisoryCurrencyDataStore.setCurrencyExchange(it)
                        }
                    }
                    else -> {}
                }
            }

        // Reached whatever the fetch returned: a non-Success result stores no exchanges, yet the
        // default is still saved.
        preferencesDataStore.setDefaultCurrency(fromCurrency)
        localAdvisoryCurrencyDataStore.setDefaultCurrency(fromCurrency)

        return DefaultCurrencyResult.Success(fromCurrency)
    }

    /**
     * Returns at once, and the DefaultCurrencyResult is discarded.
     */
    fun run(currency: String) {
        GlobalScope.launch(Dispatchers.IO) {
            invoke(currency)
        }
    }
}
