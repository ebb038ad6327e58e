/*
 * Stores an API environment name that GetApiEnvironmentName then returns instead of its
 * "Production" fallback.
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class SetApiEnvironmentName(
    private val environmentDataStore: EnvironmentDataStore
) {

    operator fun invoke(environmentOverride: String) {
        environmentDataStore.setEnvironmentName(environmentOverride)
    }
}
