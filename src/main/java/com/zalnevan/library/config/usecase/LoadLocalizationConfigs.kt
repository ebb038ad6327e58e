/*
 * Triggers the config data store's config loading; it returns Unit, so callers get no result.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ConfigDataStore

class LoadLocalizationConfigs internal constructor(private val configDataStore: ConfigDataStore) {
    operator fun invoke() {
        return configDataStore.loadConfigs()
    }
}
