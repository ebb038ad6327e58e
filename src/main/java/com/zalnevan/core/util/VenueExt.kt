/*
 * Builds venue location text from the nested address first, then falls back to the venue's own
 * fields, and finally to an empty string.
 */
@file:JvmName("VenueUtils")

package com.zalnevan.core.util

import com.zalnevan.core.models.Venue

/**
 * Empty parts stay in place, e.g. "Arena, , " when both city and state are missing.
 */
fun Venue.calendarLocation(): String = "$name, ${getVenueCity()}, ${getVenueState()}"

/**
 * Fallback order is address.locality, then city, then the venue's own locality, then "".
 */
fun Venue.getVenueCity(): String =
    if (!this.address?.locality.isNullOrBlank()) {
        this.address?.locality!!
    } else if (!this.city.isNullOrBlank()) {
        this.city
    } else {
        this.locality ?: ""
    }

fun Venue.getVenueState(): String =
    if (!this.address?.state.isNullOrBlank()) {
        this.address!!.state
    } else {
        this.state ?: ""
    }

fun Venue.getVenueCountry(): String =
    if (!this.address?.country.isNullOrBlank()) {
        this.address!!.country
    } else {
        this.country ?: ""
    }

/**
 * The address line, then "city, state", e.g. "1 Main St\nAustin, TX".
 */
fun Venue.getFormattedVenueLocation(): String =
    "${address?.address ?: ""}\n${getVenueCity()}, ${getVenueState()}"
