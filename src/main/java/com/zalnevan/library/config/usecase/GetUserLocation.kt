/*
 * Returns the user location string straight from the config data store, without further
 * processing.
 */
package com.zalnevan.library.config.usecase

import com.zalnevan.library.config.usecase.data.ConfigDataStore

class GetUserLocation internal constructor(private val configDataStore: ConfigDataStore) {
    operator fun invoke(): String {
        return configDataStore.getUserLocation()
    }
}
