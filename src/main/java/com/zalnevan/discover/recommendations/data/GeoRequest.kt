/*
 * Adds location parameters to BaseRequest's form: a point, a latitude/longitude pair, and a radius
 * with its unit. radius also sets the unit from the localization settings, so an explicit
 * radiusUnits call must come after it to take effect.
 */
package com.zalnevan.discover.recommendations.data

import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.network.headers.RequestHeader
import java.text.NumberFormat
import java.util.Locale

open class GeoRequest @JvmOverloads constructor(requestHeader: RequestHeader) : BaseRequest(requestHeader) {
    fun point(latLng: String): GeoRequest {
        form[PARAM_POINT] = latLng
        return this
    }

    fun latLng(lat: Number, lng: Number) = latLng(formatLatLng(lat, lng))

    fun latLng(latLng: String): GeoRequest {
        form[PARAM_LAT_LONG] = latLng
        return this
    }

    /**
     * The US locale keeps '.' as the decimal mark, and turning off grouping keeps commas out of
     * each number. The only comma therefore separates the two values, so 37.5, -122.25 gives
     * "37.5,-122.25".
     */
    private fun formatLatLng(lat: Number, lng: Number): String {
        val nf = NumberFormat.getInstance(Locale.US).apply {
            maximumFractionDigits = Int.MAX_VALUE
            isGroupingUsed = false
        }

        val latStr = nf.format(lat)
        val lngStr = nf.format(lng)

        return "$latStr,$lngStr"
    }

    fun radius(radius: Number): GeoRequest {
        form[PARAM_RADIUS] = radius.toString()
        // The unit is "mi" when the localization settings ask for miles and "km" otherwise.
        val radiusUnit = if (LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance) DEFAULT_RADIUS_UNIT else KM_RADIUS_UNIT
        return radiusUnits(radiusUnit)
    }

    fun radiusUnits(radiusUnits: String): GeoRequest {
        form[PARAM_RADIUS_UNITS] = radiusUnits
        return this
    }

    companion object {
        const val PARAM_POINT = "point"
        const val PARAM_LAT_LONG = "latLong"
        const val PARAM_RADIUS = "radius" // Geo Param: Radius in miles or km
        const val PARAM_RADIUS_UNITS = "units" // Geo Param: Miles or km
        const val KM_RADIUS_UNIT = "km"
        const val DEFAULT_RADIUS_UNIT = "mi"
    }
}
