/*
 * Defines fixed default locations, each bundling coordinates, city, state code, country name and
 * CountryCode; GB is the only one.
 */
package com.zalnevan.location.models

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.models.CountryCode

sealed class LocaleValues(val latLng: LatLng, val city: String, val state: String, val country: String, val countryCode: CountryCode) {
    object GB: LocaleValues(LatLng(51.528308, -.3817765), "London", "ENG", "United Kingdom", CountryCode.GB)
}
