/*
 * Saves an environment name for one backend key; GetBfeEnvName then returns it in place of
 * "Production".
 */
package com.zalnevan.library.environment.usecase

import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

class SetBfeEnvName(private val environmentDataStore: EnvironmentDataStore) {

    operator fun invoke(which: String, env: String) {
        // Key "BFN" writes through setBfnEnvironmentName. Unknown keys, or keys in another case
        // such as "bfn", throw a plain Exception and write nothing.
        when (which) {
            "identity" -> {
                environmentDataStore.setBfeIdentityEnvName(env)
            }
            "sell" -> {
                environmentDataStore.setBfeSellEnvName(env)
            }
            "checkout" -> {
                environmentDataStore.setBfeCheckoutEnvName(env)
            }
            "my_account" -> {
                environmentDataStore.setBfeMyaEnvName(env)
            }
            "BFN" -> {
                environmentDataStore.setBfnEnvironmentName(env)
            }
            else -> {
                throw Exception("Cannot find the corresponding BFE: $which.")
            }
        }
    }
}
