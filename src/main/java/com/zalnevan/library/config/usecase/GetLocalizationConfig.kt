/*
 * Fetches a localization config of a requested class, using the most specific lookup the given
 * codes allow, and falls back to a fresh instance of that class when the lookup yields null.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ConfigDataStore
import com.zalnevan.library.config.usecase.model.Config

class GetLocalizationConfig internal constructor(private val configDataStore: ConfigDataStore) {
    @Throws(IllegalAccessException::class, InstantiationException::class)
    inline operator fun <reified T : Config<T>> invoke(countryCode: String = "", regionCode: String = ""): T {
        return invoke(T::class.java, countryCode, regionCode)
    }

    @JvmOverloads
    @Throws(IllegalAccessException::class, InstantiationException::class)
    operator fun <T : Config<T>> invoke(configClass: Class<T>, countryCode: String = "", regionCode: String = ""): T {
        val shConfig = configDataStore.getConfig(configClass)
        // Most specific lookup for the codes that are given
        val rawConfig = when {
            countryCode.isBlank() && regionCode.isBlank() -> shConfig.getConfig()
            regionCode.isBlank() ->shConfig.getConfig(countryCode)
            else -> shConfig.getConfig(countryCode, regionCode)
        }

        // Without a match, newInstance needs an accessible no-arg constructor, otherwise the
        // declared reflection exceptions propagate.
        @Suppress("UNCHECKED_CAST")
        return (rawConfig ?: configClass.newInstance()) as T
    }
}
