/*
 * Use case that switches to the IO dispatcher and either returns a failure when the store's kill
 * switch is set or hands off to initializeAccertify.
 */
package com.zalnevan.accertify.usecase

import com.zalnevan.accertify.usecase.data.AccertifyDataStore
import com.zalnevan.kotlinx.coroutines.DispatcherProvider
import kotlinx.coroutines.withContext

/** Initialize Accertify. */
class InitializeAccertify(
  private val dataStore: AccertifyDataStore,
  private val dispatchers: DispatcherProvider
) {

  suspend operator fun invoke(): InitializeAccertifyResult =
    withContext(dispatchers.io()) {
      // Checked first so a disabled store never fetches server keys.
      if (dataStore.isKillAccertify) {
        InitializeAccertifyResult.Failure(RuntimeException("Accertify disabled"))
      } else {
        initializeAccertify(dataStore)
      }
    }
}
