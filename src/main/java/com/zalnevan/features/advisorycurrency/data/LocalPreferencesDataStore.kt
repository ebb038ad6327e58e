/*
 * Sends default-currency reads and writes to the preference manager, so the value outlives this
 * object. A null currency is passed through unchanged.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.core.PreferenceManager
import com.zalnevan.features.advisorycurrency.usecase.datastores.PreferencesDataStore

class LocalPreferencesDataStore(
    private var preferencesManager: PreferenceManager
) : PreferencesDataStore {
    override fun getDefaultCurrency(): String? {
        return preferencesManager.getDefaultCurrency()
    }

    override fun setDefaultCurrency(currency: String?) {
        preferencesManager.setDefaultCurrency(currency)
    }
}
