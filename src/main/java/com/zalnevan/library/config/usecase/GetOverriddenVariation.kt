/*
 * Returns the overridden variation the experiments data store holds for the named test, passing
 * the name unchanged.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ExperimentsDataStore

class GetOverriddenVariation internal constructor(
        private val experimentsDataStore: ExperimentsDataStore,
) {
    operator fun invoke(testName: String): String {
        return experimentsDataStore.getOverriddenValue(testName)
    }
}
