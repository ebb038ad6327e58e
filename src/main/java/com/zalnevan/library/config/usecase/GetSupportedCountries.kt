/*
 * Returns the supported countries as a set of strings, taken straight from the config data store.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ConfigDataStore

class GetSupportedCountries internal constructor(
        private val configDataStore: ConfigDataStore,
) {
    operator fun invoke() : Set<String> {
        return configDataStore.getSupportedCountries()
    }
}
