package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class SetBfeEnvName(private val environmentDataStore: EnvironmentDataStore) {

    operator fun invoke(which: String, env: String) {
        // Keys mirror GetBfeEnvName; a name set here replaces the "Production" fallback that
        // reader returns.
        when (which) {
            "identity" -> {
                environmentDataStore.bfeIdentityEnvName = env
            }
            "sell" -> {
                environmentDataStore.bfeSellEnvName = env
            }
            "checkout" -> {
                environmentDataStore.bfeCheckoutEnvName = env
            }
            "my_account" -> {
                environmentDataStore.bfeMyaEnvName = env
            }
            "BFN" -> {
                environmentDataStore.bfnEnvironmentName = env
            }
            else -> {
                // An unknown key throws, and no environment name is changed.
                throw Exception("Cannot find the corresponding BFE: $which.")
            }
        }
    }
}
