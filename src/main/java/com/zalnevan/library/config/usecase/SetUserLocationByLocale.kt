/*
 * Delegates to the config data store's setUserLocationByLocale; no locale is passed in from here.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ConfigDataStore

class SetUserLocationByLocale internal constructor(
        private val configDataStore: ConfigDataStore,
) {
    operator fun invoke() {
        configDataStore.setUserLocationByLocale()
    }
}
