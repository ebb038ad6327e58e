/*
 * Hides row and seat fields only for event ids listed in configuration; a null id gives false.
 */
package com.zalnevan.location.util

import com.zalnevan.location.rules.LocationRulesIntlEvents

class RowSeatRules(private val locationRulesIntlEvents: LocationRulesIntlEvents) {

    fun hasToHideFields(eventId: String?): Boolean {
        return locationRulesIntlEvents.eventIdsToHideRowSeat.contains(eventId)
    }

}
