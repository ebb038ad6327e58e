/*
 * Maps a backend key to the host stored for it in EnvironmentDataStore and fails on unknown keys.
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class GetBfeEnvHostByName(private val environmentDataStore: EnvironmentDataStore) {

    operator fun invoke(which: String): String {
        // Keys match exactly and by case, so "BFN" works but "bfn" throws; unlike GetBfeEnvName,
        // no default is applied to the host.
        return when (which) {
            "identity" -> {
                environmentDataStore.bfeIdentityHost
            }
            "sell" -> {
                environmentDataStore.bfeSellHost
            }
            "checkout" -> {
                environmentDataStore.bfeCheckoutHost
            }
            "my_account" -> {
                environmentDataStore.bfeMyaHost
            }
            "BFN" -> {
                environmentDataStore.bfnHost
            }
            else -> {
                throw Exception("Cannot find the corresponding BFE: $which.")
            }
        }
    }
}
