/*
 * Clears the default currency. It wipes the local exchange rates and the preference, then clears
 * the local default if one is set. run does the same work in the background and drops the result.
 */
package com.zalnevan.features.advisorycurrency.usecase

import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore
import com.zalnevan.features.advisorycurrency.usecase.results.DefaultCurrencyResult

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ResetDefaultCurrency(
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore,
    private val preferencesDataStore: PreferencesDataStore
) {

    operator fun invoke(): DefaultCurrencyResult {

        // These two steps run on every call, before the check, so rates and the preference are
        // cleared even when AlreadySet is returned.
        localAdvisoryCurrencyDataStore.clearCurrencyExchangeList()
        preferencesDataStore.setDefaultCurrency(null)

        val defaultCurrency = localAdvisoryCurrencyDataStore.getDefaultCurrency()
        // A null or blank local default returns AlreadySet instead of Success, and the local
        // default is left as it is.
        if (defaultCurrency.isNullOrBlank()) {
            return DefaultCurrencyResult.AlreadySet(null)
        }

        localAdvisoryCurrencyDataStore.setDefaultCurrency(null)

        return DefaultCurrencyResult.Success(null)
    }


    fun run() {
        GlobalScope.launch(Dispatchers.IO) {
            invoke()
        }
    }
}
