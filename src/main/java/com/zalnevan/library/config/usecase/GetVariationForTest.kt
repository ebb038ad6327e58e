/*
 * Asks the experiments data store for a test's variation, passing the default through; a null or
 * omitted attribute map becomes an empty map.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ExperimentsDataStore

class GetVariationForTest internal constructor(
        private val experimentsDataStore: ExperimentsDataStore,
) {
    @JvmOverloads
    operator fun invoke(testName: String, defaultValue: String, additionalAttributes: Map<String, String>? = null): String {
        return experimentsDataStore.getVariationForTest(testName, defaultValue, additionalAttributes ?: mapOf())
    }
}
