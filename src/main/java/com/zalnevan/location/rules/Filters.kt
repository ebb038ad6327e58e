/*
 * Keeps only events whose venue country equals the string form of the given code; events with no
 * country are dropped.
 */
package com.zalnevan.location.rules

import com.zalnevan.core.models.CountryCode
import com.zalnevan.core.models.Event

fun Iterable<Event>.filterOutsideOf(countryCode: CountryCode): List<Event> =
    this.filterTo(ArrayList<Event>()) {
        it.venue.country != null && it.venue.country.equals(countryCode.toString())
    }
