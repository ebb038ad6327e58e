/*
 * Writes a host for one backend key into EnvironmentDataStore, where GetBfeEnvHostByName reads it
 * back under the same key.
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class SetBfeEnvHostByName(private val environmentDataStore: EnvironmentDataStore) {

    operator fun invoke(which: String, host: String) {
        // Only the five literal keys match, and by case; any other key throws before anything is
        // written, so the store stays unchanged.
        when (which) {
            "identity" -> {
                environmentDataStore.setBfeIdentityHost(host)
            }
            "sell" -> {
                environmentDataStore.setBfeSellHost(host)
            }
            "checkout" -> {
                environmentDataStore.setBfeCheckoutHost(host)
            }
            "my_account" -> {
                environmentDataStore.setBfeMyaHost(host)
            }
            "BFN" -> {
                environmentDataStore.setBfnHost(host)
            }
            else -> {
                throw Exception("Cannot find the corresponding BFE: $which.")
            }
        }
    }
}
