/*
 * Builds the header and query maps for a top-events request through chained setters that each
 * return the same instance. Each setter writes one entry. When a nullable argument is null, its
 * entry is skipped, so the key is missing rather than empty. Calling a setter twice overwrites the
 * earlier value. Callers read the finished maps straight from header and form.
 */
package com.zalnevan.widgets.events.data.network

import com.zalnevan.core.util.format

import java.util.Date

internal class TopEventsRequest {

    val header: HashMap<String, String>
    val form: HashMap<String, String>

    init {
        header = HashMap()
        form = HashMap()
    }

    fun endDate(endDate: Date): TopEventsRequest {
        // Formatted with outputPattern through the format extension, to the minute; startDate uses
        // the same pattern.
        form[PARAM_END_DATE] = endDate.format(outputPattern)
        return this
    }

    fun handleName(name: String?): TopEventsRequest {
        name?.run { form[PARAM_HANDLE_NAME] = this }
        return this
    }

    fun latLong(isAllLocation: Boolean, lat: Double, longitude: Double): TopEventsRequest {
        // Coordinates are joined with a comma: lat 40.5 and long -73.9 give "40.5,-73.9". Nothing
        // is added when all locations are enabled.
        if (!isAllLocation) form[PARAM_LAT_LONG] = "$lat,$longitude"
        return this
    }

    fun limit(num: Number): TopEventsRequest {
        form[PARAM_SEARCH_LIMIT] = num.toString()
        return this
    }

    fun minAvailableTickets(num: Number): TopEventsRequest {
        form[PARAM_MIN_AVAILABLE_TICKETS] = num.toString()
        return this
    }

    fun radius(radius: Number): TopEventsRequest {
        // Truncates toward zero, so 300.0f becomes "300" and 2.9 becomes "2".
        form[PARAM_RADIUS] = radius.toInt().toString()
        return this
    }

    fun radiusUnits(unit: String?): TopEventsRequest {
        unit?.run { form[PARAM_RADIUS_UNITS] = this }
        return this
    }

    fun results(num: Number): TopEventsRequest {
        form[PARAM_NUM_RESULTS] = num.toString()
        return this
    }

    fun shStore(shStore: String?): TopEventsRequest {
        shStore?.run { form[PARAM_SHSTORE] = shStore }
        return this
    }

    fun startDate(startDate: Date): TopEventsRequest {
        form[PARAM_START_DATE] = startDate.format(outputPattern)
        return this
    }

    /**
     * The token is the only header and is sent unchanged under Authorization.
     */
    fun token(token: String): TopEventsRequest {
        header[API_HEADER_AUTHORIZATION] = token
        return this
    }

    fun userGuid(userGuid: String?): TopEventsRequest {
        userGuid?.run { form[PARAM_USER_GUID] = userGuid }
        return this
    }

    companion object {
        const val PARAM_LAT_LONG = "latLong"
        const val PARAM_NUM_RESULTS = "numResults"
        const val PARAM_SEARCH_LIMIT = "limit"
        const val PARAM_START_DATE = "dateFrom"
        const val PARAM_END_DATE = "dateTo"
        const val PARAM_RADIUS = "radius"
        const val PARAM_SHSTORE = "shstore"
        const val PARAM_USER_GUID = "userGuid"
        const val PARAM_MIN_AVAILABLE_TICKETS = "minAvailableTickets"
        const val PARAM_HANDLE_NAME = "handle_name"
        const val PARAM_RADIUS_UNITS = "unit"
        const val outputPattern = "yyyy-MM-dd'T'HH:mm"

        const val MILES_RADIUS_UNIT = "ml"
        const val KM_RADIUS_UNIT = "km"

        public const val API_HEADER_AUTHORIZATION = "Authorization"
    }

}
