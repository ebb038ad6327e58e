/*
 * Contract for a config source exposing typed configs, user location, supported countries and
 * config loading.
 */
package com.zalnevan.library.config.usecase.data

import com.zalnevan.library.config.usecase.model.Config
import com.zalnevan.library.config.usecase.model.SHConfig

interface ConfigDataStore {
    /**
     * T is bound to Config<T>, so the class passed in fixes the SHConfig type returned.
     */
    fun <T: Config<T>> getConfig(clazz: Class<T>): SHConfig<T>
    fun setUserLocationByLocale()
    fun getUserLocation(): String
    fun getSupportedCountries(): Set<String>
    fun loadConfigs()
}
