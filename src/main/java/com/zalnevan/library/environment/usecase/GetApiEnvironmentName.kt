/*
 * Returns the stored API environment name, or "Production" when none is stored.
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class GetApiEnvironmentName(
    private val environmentDataStore: EnvironmentDataStore
) {

    operator fun invoke(): String {
        return environmentDataStore.environmentName ?: "Production"
    }
}
