package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class SetBfeEnvHostByName(private val environmentDataStore: EnvironmentDataStore) {

    operator fun invoke(which: String, host: String) {
        // Uses the same five keys as GetBfeEnvHostByName, so a host stored here is read back under
        // the identical key.
        when (which) {
            "identity" -> {
                environmentDataStore.bfeIdentityHost = host
            }
            "sell" -> {
                environmentDataStore.bfeSellHost = host
            }
            "checkout" -> {
                environmentDataStore.bfeCheckoutHost = host
            }
            "my_account" -> {
                environmentDataStore.bfeMyaHost = host
            }
            "BFN" -> {
                environmentDataStore.bfnHost = host
            }
            else -> {
                // An unknown key throws before anything is written.
                throw Exception("Cannot find the corresponding BFE: $which.")
            }
        }
    }
}
