/*
 * Accumulates query parameters for a search request in a mutable string map, next to a request
 * header the caller supplies. Each builder writes one key into form and returns the same instance,
 * so calls chain, and a later call for the same key replaces the earlier value. Dates go out as
 * text in yyyy-MM-dd'T'HH:mm after conversion from the default time zone to UTC. dateRange joins
 * two such dates with " TO " under one key, while fromDate and toDate fill separate keys.
 */
package com.zalnevan.discover.recommendations.data

import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.network.headers.RequestHeader
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

open class BaseRequest(val header: RequestHeader) {
    /**
     * Callers read this map directly as the query, and subclasses add their own keys to it.
     */
    val form = hashMapOf<String, String>()
    /**
     * An absent end date is replaced by the start date, and that value is written back into the
     * caller's DateRange. The end is then moved to 23:59 of that day in local time, with seconds
     * left as they were.
     */
    private fun appendEndDate(dateRange: DateRange, calendar: Calendar, sb: StringBuilder) {
        dateRange.endDate = dateRange.endDate ?: dateRange.startDate
        calendar.time = dateRange.endDate
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 59
        val pattern = "yyyy-MM-dd'T'HH:mm"
        val dateStr = DateTimeUtils.convertTimezoneForDatetime(
                calendar.time,
                TimeZone.getDefault(),
                DateTimeUtils.getTimeZone("UTC"),
                pattern)
        sb.append(dateStr)
    }

    /**
     * An absent start date becomes calendar.time, which is the moment the calendar was created,
     * and it is written back into the DateRange.
     */
    private fun appendStartDate(dateRange: DateRange, calendar: Calendar, sb: StringBuilder) {
        dateRange.startDate = dateRange.startDate ?: calendar.time
        val pattern = "yyyy-MM-dd'T'HH:mm"
        val dateStr = DateTimeUtils.convertTimezoneForDatetime(
                dateRange.startDate, TimeZone.getDefault(), DateTimeUtils.getTimeZone("UTC"), pattern)
        sb.append(dateStr)
    }

    fun lang(lang: String): BaseRequest {
        form[PARAM_LANG] = lang
        return this
    }

    fun dateRange(startDate: Date?, endDate: Date?) = dateRange(DateRange().apply {
        this.startDate = startDate
        this.endDate = endDate
    })

    /**
     * The start must be appended first, because it fills in a missing start and a missing end
     * falls back to that start. appendEndDate then changes the shared calendar. Example: with both
     * dates null, the result is now TO today at 23:59, each in UTC, and both fields of the passed
     * DateRange are set.
     */
    fun dateRange(dateRange: DateRange): BaseRequest {
        val dateRangeStr = with(StringBuilder()) {
            val calendar = Calendar.getInstance()
            appendStartDate(dateRange, calendar, this)
            append(SEARCH_DATE_SEPARATOR)
            appendEndDate(dateRange, calendar, this)
            toString()
        }
        form[PARAM_SEARCH_DATE] = dateRangeStr
        return this
    }

    fun fromDate(startDate: Date): BaseRequest {
        val pattern = "yyyy-MM-dd'T'HH:mm"
        val dateStr = DateTimeUtils.convertTimezoneForDatetime(
                startDate, TimeZone.getDefault(), DateTimeUtils.getTimeZone("UTC"), pattern)
        form[PARAM_START_DATE] = dateStr
        return this
    }

    fun toDate(endDate: Date): BaseRequest {
        val pattern = "yyyy-MM-dd'T'HH:mm"
        val dateStr = DateTimeUtils.convertTimezoneForDatetime(
            endDate, TimeZone.getDefault(), DateTimeUtils.getTimeZone("UTC"), pattern)
        form[PARAM_END_DATE] = dateStr
        return this
    }

    fun fields(fields: List<String>) = fields(fields.toTypedArray())

    fun fields(fields: String?): BaseRequest {
        if (fields != null) {
            form[PARAM_SEARCH_FIELD_LIST] = fields
        } else {
            form.remove(PARAM_SEARCH_FIELD_LIST)
        }
        return this
    }

    /**
     * An empty array removes the key. Otherwise the items are joined with commas and no spaces, so
     * ["id","name"] becomes "id,name".
     */
    fun fields(fields: Array<String>): BaseRequest {
        if (fields.isEmpty()) {
            fields(null)
        } else {
            val fieldListStr = with(StringBuilder()) {
                fields.dropLast(1).forEach { append(it).append(",") }
                append(fields.last())
                this.toString()
            }
            fields(fieldListStr)
        }
        return this
    }

    fun start(start: Int): BaseRequest {
        form[PARAM_SEARCH_START] = start.toString()
        return this
    }

    fun limit(limit: Int): BaseRequest {
        form[PARAM_SEARCH_LIMIT] = limit.toString()
        return this
    }

    fun sort(sort: String): BaseRequest {
        form[PARAM_SEARCH_SORT] = sort
        return this
    }

    companion object {
        const val PARAM_SEARCH_FIELD_LIST = "fieldList" // Search Param: Fields to return
        const val PARAM_SEARCH_START = "start" // Search Param: Start index
        const val PARAM_SEARCH_LIMIT = "limit" // Search Param: Number of results
        const val PARAM_SEARCH_SORT = "sort" // Search Param: Sort order
        const val PARAM_SEARCH_DATE = "date"

        private const val SEARCH_DATE_SEPARATOR = " TO "
        const val PARAM_LANG = "lang"
        const val PARAM_START_DATE = "startDate"
        const val PARAM_END_DATE = "endDate"
    }
}
