/*
 * Exposes rules for international events, and each rule is read from ConfigDataStore at call time,
 * so this class caches no values.
 */
package com.zalnevan.location.rules

import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.CountryCode

class LocationRulesIntlEvents(private val configDataStore: ConfigDataStore) {

    val eventIdsToHideRowSeat: List<String>
        get() = configDataStore.getEventIdsToHideRowSeat()

    fun allowSpecialCharactersRowSeat(): Boolean {
        return configDataStore.allowSpecialCharactersRowSeat()
    }

    fun allowedCountryList(): List<String?> = configDataStore.discoveryAllowedCountries()

    fun getEventRedirectUrl(eventId: String): String {
        // A fixed address with the event id appended; unlike the sell variant, it does not come
        // from configuration.
        return "https://www.tickets.example/event/$eventId"
    }

    fun getFanProtectURL(country: CountryCode): String? {
        return configDataStore.getFanProtectURL(country)
    }

    fun getSellEventRedirectUrl(eventId: String): String {
        // The configured prefix is joined to the id with no separator, so the prefix must carry
        // any trailing slash: prefix "…/sell/" and id "42" give "…/sell/42".
        return configDataStore.getSellEventRedirectToInternationalUrl() + eventId
    }

    fun getShowEventsWithSourceIds(isSellFlow: Boolean): List<String> {
        // The sell flow gets an empty list, so no source ids are shown there.
        return if (isSellFlow) emptyList() else configDataStore.getEventSourceIdsToShow()
    }

    fun hasToRedirectToSecondaryWeb(country: CountryCode): Boolean {
        return configDataStore.isEventCountryExcluded(country)
    }

    fun hasToRedirectToWeb(sourceId: String): Boolean {
        return configDataStore.isEventSourceIdExcluded(sourceId)
    }

    fun isAllInPriceShown(): Boolean {
        return configDataStore.isAllInPriceApplied()
    }

    fun isShowSellerInfoAsTrader(): Boolean {
        return configDataStore.isShowSellerInfoAsTrader()
    }

}
