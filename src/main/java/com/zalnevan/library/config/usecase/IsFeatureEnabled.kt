/*
 * Asks the experiments data store whether a feature is enabled, replacing a null or omitted
 * attribute map with an empty map.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ExperimentsDataStore

class IsFeatureEnabled internal constructor(
        private val experimentsDataStore: ExperimentsDataStore,
) {
    @JvmOverloads
    operator fun invoke(feature: String, attributes: Map<String, Any>? = null): Boolean {
        return experimentsDataStore.isFeatureEnabled(feature, attributes ?: mapOf())
    }
}
