/*
 * Reads the replacement-listings flag from the experiments data store on every call, with no
 * caching.
 */
package com.zalnevan.checkout.replacementlistings.usecase

import com.zalnevan.library.experiments.usecase.ExperimentsDataStore

class IsReplacementListingsEnabled(private val experimentsDataStore: ExperimentsDataStore) {

    fun invoke() = experimentsDataStore.isReplacementListingsEnabled
}
