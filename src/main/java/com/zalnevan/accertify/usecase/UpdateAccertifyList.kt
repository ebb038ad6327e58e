/*
 * Runs the list update on the IO dispatcher and returns a failure without asking the store when
 * the kill flag is set.
 */
package com.zalnevan.accertify.usecase

import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

class UpdateAccertifyList(
    private val dataStore: AccertifyDataStore,
    private val dispatchers: DispatcherProvider
) {
    suspend operator fun invoke(): UpdateAccertifyListResult = withContext(dispatchers.io()) {
        if (dataStore.isKillAccertify) {
            UpdateAccertifyListResult.Failure(RuntimeException("Accertify disabled"))
        } else {
            // The extension function catches thrown exceptions and returns them as a Failure
            // instead of letting them propagate.
            dataStore.updateAccertifyList()
        }
    }
}
