package com.zalnevan.home

import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.network.headers.RequestHeader
import java.text.NumberFormat
import java.util.Locale

open class GeoRequest(requestHeader: RequestHeader) : BaseRequest(requestHeader) {

    /**
     * Search by latitude and longitude. Specify a lt/lng point with [latLng], set the
     * search radius with [radius].
     *
     * @param latLng the location text
     */
    fun latLng(latLng: String): GeoRequest {
        form[PARAM_LAT_LONG] = latLng
        return this
    }

    /**
     * Search around a point.
     *
     * Set the search radius with [radius].
     *
     * @param latLng the point text
     */
    fun point(latLng: String): GeoRequest {
        form[PARAM_POINT] = latLng
        return this
    }

    /**
     * @see [latLng]
     */
    fun latLng(lat: Number, lng: Number): GeoRequest {
        return this.latLng(formatLatLng(lat, lng))
    }

    /**
     * @see [point]
     */
    fun point(lat: Number, lng: Number): GeoRequest {
        return this.point(formatLatLng(lat, lng))
    }

    private fun formatLatLng(lat: Number, lng: Number): String {
        // Locale.US always gives a '.' decimal point, so the ',' between lat and lng stays
        // unambiguous.
        val numberFormat = NumberFormat.getInstance(Locale.US)
        // Lifts the default three-digit limit, so coordinates are not rounded: 37.7749, -122.4194
        // gives "37.7749,-122.4194".
        numberFormat.maximumFractionDigits = Int.MAX_VALUE
        // Without this, a value of 1000 or more would be written as "1,000" and break the lat,lng
        // split.
        numberFormat.isGroupingUsed = false
        return numberFormat.format(lat) + "," + numberFormat.format(lng)
    }


    /**
     * Radius to search around the center.
     *
     * Also sets the [radiusUnits] to miles or kilometres, depending on the localization configuration.
     *
     * Ex: ?radius=1000
     */
    fun radius(radius: Number): GeoRequest {
        form[PARAM_RADIUS] = "$radius"
        // Overwrites any units set earlier, so call radiusUnits after radius to pick other units.
        radiusUnits(
            if (LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance())
                DEFAULT_RADIUS_UNIT
            else
                KM_RADIUS_UNIT
        )
        return this
    }

    /**
     * @see [radius]
     *
     * Ex: ?units=mi
     */
    fun radiusUnits(radiusUnits: String): GeoRequest {
        form[PARAM_RADIUS_UNITS] = radiusUnits
        return this
    }

    companion object {
        const val PARAM_LAT_LONG = "latLong"
        const val PARAM_POINT = "point"
        const val PARAM_RADIUS = "radius"
        const val PARAM_RADIUS_UNITS = "units"
        const val KM_RADIUS_UNIT = "km"
        const val DEFAULT_RADIUS_UNIT = "mi"
    }
}
