/*
 * Returns the default currency held in the local store, or null when it holds none.
 */
package com.zalnevan.features.advisorycurrency.usecase

import com.zalnevan.features.advisorycurrency.usecase.datastores.LocalAdvisoryCurrencyDataStore

class GetDefaultCurrency(
    private val localAdvisoryCurrencyDataStore: LocalAdvisoryCurrencyDataStore
) {

    operator fun invoke(): String? {
        return localAdvisoryCurrencyDataStore.getDefaultCurrency()
    }
}
