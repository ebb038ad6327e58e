/*
 * Answers UK seller restrictions: an id counts as restricted only when configuration lists it and
 * the user is in GB, and isUserIn is not consulted for unlisted ids.
 */
package com.zalnevan.location.rules

import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.CountryCode

class LocationRulesUk(private val configDataStore: ConfigDataStore) {

    fun hasUkSellerSelectedRestrictions(id: String): Boolean {
        return (configDataStore.getSellerSelectedRestrictions().contains(id)
                && isUserIn())
    }

    fun isUserIn(): Boolean {
        return configDataStore.isUserIn(CountryCode.GB)
    }
}
