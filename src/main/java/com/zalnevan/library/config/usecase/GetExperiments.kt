/*
 * Returns the experiments collection exactly as the experiments data store gives it, with no
 * filtering done here.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ExperimentsDataStore
import com.zalnevan.library.config.usecase.model.SHExperiment

class GetExperiments internal constructor(
        private val experimentsDataStore: ExperimentsDataStore,
) {
    operator fun invoke() : Collection<SHExperiment> {
        return experimentsDataStore.getExperiments()
    }
}
