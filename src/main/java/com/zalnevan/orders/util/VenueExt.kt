/*
 * Builds venue address text and a geo: URI for map apps.
 */
package com.zalnevan.orders.util

import com.zalnevan.core.models.Venue
import com.zalnevan.core.util.getVenueCity
import com.zalnevan.core.util.getVenueState
import java.util.Locale

fun Venue.venueAddress2() = "${getVenueCity()}, ${getVenueState()} ${address?.postalCode ?: ""}"

/**
 * Locale.US keeps the decimal point in the coordinates in every device locale.
 */
fun Venue.locationForMap() = String.format(Locale.US, LOCATION_PATTERN_IN_MAP, latitude, longitude, name)

private const val LOCATION_PATTERN_IN_MAP = "geo:0,0?q=%f,%f(%s)"
