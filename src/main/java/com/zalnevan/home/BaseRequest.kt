package com.zalnevan.home

import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.network.headers.RequestHeader
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Base class to make Requests with the HTTP client.
 */
open class BaseRequest(
        requestHeader: RequestHeader
) {
    /**
     * Each setter writes one key here, so a later call with the same key replaces the earlier
     * value.
     */
    val header: RequestHeader = requestHeader
    val form: HashMap<String, String> = HashMap()

    // Date/time params
    fun fromDate(startDate: Date): BaseRequest {
        // Device-local time is converted to UTC and cut to minutes; the !! throws if the
        // conversion returns null.
        form[PARAM_START_DATE] = DateTimeUtils.convertTimezoneForDatetime(startDate, TimeZone.getDefault(),
                DateTimeUtils.getTimeZone("UTC"), "yyyy-MM-dd'T'HH:mm")!!
        return this
    }

    fun toDate(endDate: Date): BaseRequest {
        form[PARAM_END_DATE] = DateTimeUtils.convertTimezoneForDatetime(endDate, TimeZone.getDefault(),
                DateTimeUtils.getTimeZone("UTC"), "yyyy-MM-dd'T'HH:mm")!!
        return this
    }

    // The end date is extended to 23:59 so that the whole end day is included.
    fun dateRange(dateRange: DateRange): BaseRequest {
        // Holds the whole "start TO end" value, e.g. "…T10:00 TO …T23:59" before the shift to UTC.
        val endDateTime = StringBuilder()
        // Holds the current time until appendEndDate changes it, so a missing start date becomes
        // "now".
        val calendar = Calendar.getInstance()!!
        // Must run before appendEndDate: a missing end date falls back to the start date, which
        // this may have just filled in.
        appendStartDate(dateRange, calendar, endDateTime)
        endDateTime.append(SEARCH_DATE_SEPARATOR)
        appendEndDate(dateRange, calendar, endDateTime)
        form[PARAM_SEARCH_DATE] = endDateTime.toString()
        return this
    }

    private fun appendEndDate(dateRange: DateRange, calendar: Calendar, endDateTime: StringBuilder) {
        // Fills in the caller's DateRange, so it changes the object that was passed in.
        if (dateRange.endDate == null) {
            dateRange.endDate = dateRange.startDate
        }
        calendar.time = dateRange.endDate
        // 23:59 is set in the device time zone, so after the UTC conversion the end can fall on
        // another calendar day.
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        endDateTime.append(DateTimeUtils.convertTimezoneForDatetime(calendar.time, TimeZone.getDefault(),
                DateTimeUtils.getTimeZone("UTC"), "yyyy-MM-dd'T'HH:mm"))
    }

    private fun appendStartDate(dateRange: DateRange, calendar: Calendar, endDateTime: StringBuilder) {
        if (dateRange.startDate == null) {
            dateRange.startDate = calendar.time
        }
        endDateTime.append(DateTimeUtils.convertTimezoneForDatetime(dateRange.startDate, TimeZone.getDefault(),
                DateTimeUtils.getTimeZone("UTC"), "yyyy-MM-dd'T'HH:mm"))
    }

    /**
     * Either date may be null; see appendStartDate and appendEndDate for the fallbacks.
     */
    fun dateRange(startDate: Date?, endDate: Date?): BaseRequest {
        val range = DateRange()
        range.startDate = startDate
        range.endDate = endDate
        return dateRange(range)
    }

    /**
     * Sort criteria for search results.
     *
     * Ex: ?sort=alphabetical:EVENT_NAME
     *
     * @param sort the sort parameter
     */
    fun sort(sort: String): BaseRequest {
        form[PARAM_SEARCH_SORT] = sort
        return this
    }

    /**
     * Neither start nor limit is range-checked; negative values are sent as they are.
     */
    fun start(start: Int): BaseRequest {
        form[PARAM_SEARCH_START] = "$start"
        return this
    }

    fun limit(limit: Int): BaseRequest {
        form[PARAM_SEARCH_LIMIT] = "$limit"
        return this
    }

    /**
     * Comma-separated list of fields to request for each event.
     *
     * @param fields such as "id,name,location.city"
     */
    fun fields(fields: String?): BaseRequest {
        if (fields != null) {
            form[PARAM_SEARCH_FIELD_LIST] = fields
        } else {
            form.remove(PARAM_SEARCH_FIELD_LIST)
        }
        return this
    }

    /**
     * Set the fields with an array. For usage where hardcoding fields like
     * `arrayOf("id","name","location.city")`
     */
    fun fields(fields: Array<String>): BaseRequest {
        when {
            // An empty array removes the field list instead of sending an empty value.
            fields.isEmpty() -> return fields(null as? String)
            else -> {
                val stringBuilder = StringBuilder()
                // Same result as joinToString(","), e.g. ["id","name"] gives "id,name".
                fields.dropLast(1).forEach { stringBuilder.append(it).append(",") }
                stringBuilder.append(fields.last())
                return fields(stringBuilder.toString())
            }
        }
    }

    /**
     * Set the fields with a list. Usage where fields are dynamic some use cases, such as
     *
     * `val fields = if (isPlusMember) arrayOf("...") else arrayOf("...")`
     */
    fun fields(fields: List<String>): BaseRequest {
        return fields(fields.toTypedArray())
    }

    fun lang(lang: String): BaseRequest {
        form[PARAM_LANG] = lang
        return this
    }

    fun countriesFilter(countries: List<String?>): BaseRequest {
        // An empty list leaves any earlier country value in place.
        if (!countries.isEmpty()) {
            form[PARAM_COUNTRY] = countries.joinToString(" |")
        }
        return this
    }

    /**
     * Filters events by source ids.
     * @param sourceId The source ids to search for.
     */
    fun sourceId(sourceId: List<String>): BaseRequest {
        // Unlike countriesFilter, an empty list still sets the key, to an empty string.
        form[PARAM_SOURCE_ID] = sourceId.joinToString(" |")
        return this
    }

    companion object {
        const val PARAM_START_DATE = "startDate"
        const val PARAM_END_DATE = "endDate"
        const val PARAM_SEARCH_DATE = "dateLocal"
        const val PARAM_SEARCH_SORT = "sort"
        const val PARAM_SEARCH_START = "start"
        const val PARAM_SEARCH_LIMIT = "limit"
        const val PARAM_SEARCH_FIELD_LIST = "fieldList"
        private const val SEARCH_DATE_SEPARATOR = " TO "
        const val PARAM_LANG = "lang"
        const val PARAM_COUNTRY = "country"
        const val PARAM_SOURCE_ID = "sourceId"
    }
}
