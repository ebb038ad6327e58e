/*
 * Forwards a test name and override value to the experiments data store's overrideVariant,
 * returning nothing.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ExperimentsDataStore

class OverrideVariant internal constructor(
        private val experimentsDataStore: ExperimentsDataStore,
) {
    operator fun invoke(testName: String, overrideValue: String) {
        experimentsDataStore.overrideVariant(testName, overrideValue)
    }
}
