package com.zalnevan.library.config.usecase.model

import com.zalnevan.library.config.usecase.GetSupportedCountries
import com.zalnevan.library.config.usecase.GetUserLocation
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The name of the base configuration.
 */
private const val BASE_CONFIG_NAME = "base"

/**
 * The name of the unsupported country configuration.
 *
 * This configuration is used for all the countries that are not supported.
 */
private const val UNSUPPORTED_COUNTRIES_CONFIG_NAME = "rest_of_world"

/**
 * Represents configurations to apply from different locations.
 *
 * The configurations are stored based off of the key. A key is the code for the country. This
 * allows for a easier access to locating certain configurations apart from others.
 */
class SHConfig<T : Config<T>> : HashMap<String, CountryConfigMapping<T>>() {

    // Cached result of [getBaseConfig].
    private var defaultConfig: T? = null

    /**
     * Returns the base [Config] based off of the base country.
     *
     * The base country configuration is used as a fallback if some configurations have not been
     * supplied to SHConfig. [getConfig] will return this [Config] object if no other country
     * configurations are supplied.
     *
     * @return Config, or null without a "base" entry holding a default: T is erased at runtime, so
     * the caller builds its own default.
     */
    private fun getBaseConfig(): T? {
        // Resolved once and cached. Later changes to the "base" entry are not picked up by this
        // instance.
        if (this.defaultConfig == null) {
            defaultConfig = this[BASE_CONFIG_NAME]?.getDefaultConfiguration()
        }
        return defaultConfig
    }

    /**
     * Takes the country from getUserLocation on every call. No location is cached here.
     */
    fun getConfig(): T? {
        val countryCode = getUserLocation()
        return getCountryConfiguration(countryCode)
    }

    fun getConfig(countryCode: String?): T? {
        val countryCodeSet = countryCode ?: getUserLocation()
        return getCountryConfiguration(countryCodeSet)
    }

    /**
     * With no region this is the country-only lookup. A null country still falls back to the
     * user's location.
     */
    fun getConfig(countryCode: String?, regionCode: String?): T? {
        if (regionCode == null) {
            return getConfig(countryCode)
        }

        val countryCodeSet = countryCode ?: getUserLocation()

        return getCountryRegionConfiguration(countryCodeSet, regionCode)
    }

    /**
     * Returns the country specific configuration.
     *
     * A supported country with its own configuration gets that configuration on top of the base
     * config. A supported country without its own configuration gets the base config. If the
     * country is not supported it will return the rest of the world configuration, or the base
     * config when there is none.
     */
    private fun getCountryConfiguration(countryCode: String): T? {
        // Branch order matters. A supported country comes first, then "rest_of_world", then the
        // bare base config.
        return when {
            isCountrySupported(countryCode) -> {
                if (containsKey(countryCode)) {
                    var tempConfig: T? = null
                    val defaultConfiguration = this[countryCode]?.getDefaultConfiguration()
                    if (defaultConfiguration != null) {
                        // The country's values win. Anything it leaves unset resolves to the base
                        // config.
                        tempConfig = defaultConfiguration.withParent(
                            getBaseConfig()
                        )
                    }
                    tempConfig
                } else {
                    // Return the base config if the supported country has no configuration of its own.
                    getBaseConfig()
                }
            }
            // Only reached for countries that are neither keys in this map nor in the supported
            // list.
            containsKey(UNSUPPORTED_COUNTRIES_CONFIG_NAME) -> {
                this[UNSUPPORTED_COUNTRIES_CONFIG_NAME]?.getDefaultConfiguration()
                    ?.withParent(getBaseConfig())
            }
            else -> defaultConfig ?: getBaseConfig()
        }
    }

    /**
     * Returns the supported configuration based off of the specified country and region.
     *
     * The region configuration is returned on top of the country configuration from
     * [getCountryConfiguration]. The [regionCode] will be ignored if the [countryCode]
     * is not supported or the region is not supported for it.
     *
     * @param countryCode The country code.
     * @param regionCode The region code. Must be a valid region under a country.
     * @return Configuration
     */
    private fun getCountryRegionConfiguration(
        countryCode: String,
        regionCode: String
    ): T? {
        // The country config is resolved first so the region can sit on top of it. Lookup order is
        // region, then country, then base.
        val tempConfig: T? = getCountryConfiguration(countryCode)
        // Both checks must pass. Otherwise the country-level result is returned as is, and the
        // region has no effect.
        if (isCountrySupported(countryCode) && this[countryCode]?.isRegionSupported(regionCode) == true) {
            return this[countryCode]?.get(regionCode)?.withParent(tempConfig)
        }

        return tempConfig
    }

    /**
     * Checks if a given country is supported or not.
     *
     * A country is supported if a configuration has been provided for it or it is one of the
     * supported countries.
     *
     * @param countryCode The country to check.
     * @return True if supported, False if not.
     */
    private fun isCountrySupported(countryCode: String) =
        containsKey(countryCode) || getSupportedCountries().contains(countryCode)

    /**
     * The `by inject()` lookups are lazy, so Koin must be started before the first lookup that
     * needs them.
     */
    companion object : KoinComponent {
        private val getSupportedCountries: GetSupportedCountries by inject()

        private val getUserLocation: GetUserLocation by inject()
    }
}
