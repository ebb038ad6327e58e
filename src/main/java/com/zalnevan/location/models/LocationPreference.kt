/*
 * Holds a mutable location choice seeded from a LocaleValues default (GB unless one is passed),
 * plus a search radius and map zoom; getLocationName turns it into a display label.
 */
package com.zalnevan.location.models

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.models.CountryCode

class LocationPreference @JvmOverloads constructor(
    defaultLocale: LocaleValues = LocaleValues.GB
) {
    var radiusPreference : RadiusPreference = RadiusPreference(50f)
    var latLng: LatLng = defaultLocale.latLng
    var mapZoomLevel: Float = 1f // mapview zoom level
    var countryCode: CountryCode = defaultLocale.countryCode // 2 character country code
    var cityName: String = defaultLocale.city // city name
    var stateCode: String = defaultLocale.state
    var country: String = defaultLocale.country

    fun getLocationName() : String{
        // US locations show the state code, others the country name, e.g. "London, United Kingdom"
        // for the GB default.
        return "$cityName, ${if (countryCode == CountryCode.US) stateCode else country}"
    }

    companion object {
        const val KEY_LATLNG = "mLatLng"
        const val KEY_LAT = "latitude"
        const val KEY_LNG = "longitude"

        @Deprecated("Use CountryCode.US instead")
        @JvmField
        val US_COUNTRY_CODE = CountryCode.US.name
    }
}
