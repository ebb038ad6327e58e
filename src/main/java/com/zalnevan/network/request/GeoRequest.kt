/*
 * Extends the query-parameter map with setters for a location, a radius and its units. Each setter
 * writes one string entry and returns the same request, so calls can chain.
 */
package com.zalnevan.network.request

import com.zalnevan.network.headers.RequestHeader

/**
 * Appends geo location parameters to request query params.
 *
 */
open class GeoRequest: QueryRequest {

    companion object {
        const val PARAM_LAT_LONG = "latLong"
        const val PARAM_RADIUS = "radius"
        const val PARAM_RADIUS_UNITS = "units"
    }

    constructor(requestHeader: RequestHeader = RequestHeader()): super(requestHeader)

    fun latLng(lat: Number, lng: Number): GeoRequest {
        // Numbers are joined behind an "@" prefix, so latLng(51.5, -0.1) stores "@51.5,-0.1".
        return latLng("@$lat,$lng")
    }

    fun latLng(latLng: String): GeoRequest {
        put(PARAM_LAT_LONG, latLng)
        return this
    }

    fun radius(radius: Number): GeoRequest {
        put(PARAM_RADIUS, radius.toString())
        return this
    }

    fun radiusUnits(radiusUnits: String): GeoRequest {
        put(PARAM_RADIUS_UNITS, radiusUnits)
        return this
    }
}
