/*
 * Looks up the stored environment name for one of five backend keys, giving "Production" when
 * nothing is stored.
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class GetBfeEnvName(private val environmentDataStore: EnvironmentDataStore) {

    operator fun invoke(which: String): String {
        // The keys match SetBfeEnvName, so a name saved under "sell" is read back here under
        // "sell". An unknown key throws instead of falling back to the default.
        return when (which) {
            "identity" -> {
                environmentDataStore.bfeIdentityEnvName ?: "Production"
            }
            "sell" -> {
                environmentDataStore.bfeSellEnvName ?: "Production"
            }
            "checkout" -> {
                environmentDataStore.bfeCheckoutEnvName ?: "Production"
            }
            "my_account" -> {
                environmentDataStore.bfeMyaEnvName ?: "Production"
            }
            "BFN" -> {
                environmentDataStore.bfnEnvironmentName ?: "Production"
            }
            else -> {
                throw Exception("Cannot find the corresponding BFE: $which.")
            }
        }
    }
}
