/*
 * Stores developer-chosen environment names and hosts for the main API, BFN and four BFE services
 * in SharedPreferences. Each getter reads the preference anew on every access, so a value set
 * through the matching setter shows up on the next read with no cached copy. Name getters return
 * null when nothing was stored, while host getters fall back to a fixed host and port. Setters use
 * apply, which updates the in-memory preferences at once and writes to disk in the background.
 */
package com.zalnevan.library.environment.data

import android.content.SharedPreferences
import com.zalnevan.library.environment.usecase.data.EnvironmentDataStore

/**
 * The caller supplies the preferences instance, and so decides which file these keys live in.
 */
class SharedPreferencesEnvironmentDataStore(
    private val sharedPreferences: SharedPreferences
) : EnvironmentDataStore {
    override val environmentName: String? get() = sharedPreferences.getString(ENVIRONMENT_NAME_KEY, null)
    override val bfnEnvironmentName: String? get() = sharedPreferences.getString(BFN_ENV_NAME_KEY, null)
    /**
     * BFN's fallback host uses a different port from the BFE hosts, which all share one default.
     */
    override val bfnHost: String get() = sharedPreferences.getString(BFN_ENV_HOST_KEY, null) ?: "10.0.2.2:3000"

    override val bfeCheckoutEnvName: String? get() = sharedPreferences.getString(BFE_CHECKOUT_ENV_MAME_KEY, null)
    /**
     * A stored empty string is returned as is, because only a missing key yields the fallback.
     */
    override val bfeCheckoutHost: String get() = sharedPreferences.getString(BFE_CHECKOUT_ENV_HOST_KEY, null) ?: "10.0.2.2:4000"

    override val bfeIdentityEnvName: String? get() = sharedPreferences.getString(BFE_IDENTITY_ENV_MAME_KEY, null)
    override val bfeIdentityHost: String get() = sharedPreferences.getString(BFE_IDENTITY_ENV_HOST_KEY, null) ?: "10.0.2.2:4000"

    override val bfeMyaEnvName: String? get() = sharedPreferences.getString(BFE_MYA_ENV_MAME_KEY, null)
    override val bfeMyaHost: String get() = sharedPreferences.getString(BFE_MYA_ENV_HOST_KEY, null) ?: "10.0.2.2:4000"

    override val bfeSellEnvName: String? get() = sharedPreferences.getString(BFE_SELL_ENV_MAME_KEY, null)
    override val bfeSellHost: String get() = sharedPreferences.getString(BFE_SELL_ENV_HOST_KEY, null) ?: "10.0.2.2:4000"

    /**
     * Setters only overwrite and no method here removes a key, so a name can be cleared only by
     * storing an empty string, which UserOverrideUrlsDataStore treats like an unset one.
     */
    override fun setEnvironmentName(environmentName: String) {
        sharedPreferences.edit().putString(ENVIRONMENT_NAME_KEY, environmentName).apply()
    }

    override fun setBfnEnvironmentName(environmentName: String) {
        sharedPreferences.edit().putString(BFN_ENV_NAME_KEY, environmentName).apply()
    }

    override fun setBfnHost(host: String) {
        sharedPreferences.edit().putString(BFN_ENV_HOST_KEY, host).apply()
    }

    override fun setBfeCheckoutEnvName(environmentName: String) {
        sharedPreferences.edit().putString(BFE_CHECKOUT_ENV_MAME_KEY, environmentName).apply()
    }

    override fun setBfeCheckoutHost(host: String) {
        sharedPreferences.edit().putString(BFE_CHECKOUT_ENV_HOST_KEY, host).apply()
    }

    override fun setBfeIdentityEnvName(environmentName: String) {
        sharedPreferences.edit().putString(BFE_IDENTITY_ENV_MAME_KEY, environmentName).apply()
    }

    override fun setBfeIdentityHost(host: String) {
        sharedPreferences.edit().putString(BFE_IDENTITY_ENV_HOST_KEY, host).apply()
    }

    override fun setBfeMyaEnvName(environmentName: String) {
        sharedPreferences.edit().putString(BFE_MYA_ENV_MAME_KEY, environmentName).apply()
    }

    override fun setBfeMyaHost(host: String) {
        sharedPreferences.edit().putString(BFE_MYA_ENV_HOST_KEY, host).apply()
    }

    override fun setBfeSellEnvName(environmentName: String) {
        sharedPreferences.edit().putString(BFE_SELL_ENV_MAME_KEY, environmentName).apply()
    }

    override fun setBfeSellHost(host: String) {
        sharedPreferences.edit().putString(BFE_SELL_ENV_HOST_KEY, host).apply()
    }

    /**
     * These key strings are the persisted identifiers, so renaming one makes previously stored
     * values unreachable.
     */
    companion object {
        private const val ENVIRONMENT_NAME_KEY = "environment_name"
        private const val BFN_ENV_NAME_KEY = "bfn_env_name"
        private const val BFN_ENV_HOST_KEY = "bfn_env_host"

        private const val BFE_CHECKOUT_ENV_MAME_KEY = "bfe_checkout_env_name"
        private const val BFE_CHECKOUT_ENV_HOST_KEY = "bfe_checkout_env_host"

        private const val BFE_IDENTITY_ENV_MAME_KEY = "bfe_identity_env_name"
        private const val BFE_IDENTITY_ENV_HOST_KEY = "bfe_identity_env_host"

        private const val BFE_MYA_ENV_MAME_KEY = "bfe_mya_env_name"
        private const val BFE_MYA_ENV_HOST_KEY = "bfe_mya_env_host"

        private const val BFE_SELL_ENV_MAME_KEY = "bfe_sell_env_name"
        private const val BFE_SELL_ENV_HOST_KEY = "bfe_sell_env_host"
    }
}
