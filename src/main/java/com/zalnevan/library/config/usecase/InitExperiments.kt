/*
 * Forwards the user id and callback to the experiments data store's initialize; that store decides
 * when the callback runs.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ExperimentsDataStore

class InitExperiments internal constructor(
        private val experimentsDataStore: ExperimentsDataStore,
) {
    operator fun invoke(optimizelyUserId: String, initializeCallback: (() -> Unit)) {
        experimentsDataStore.initialize(optimizelyUserId, initializeCallback)
    }
}
