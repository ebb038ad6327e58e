/*
 * Collects query parameters as string pairs and carries a request header alongside them. Setters
 * for paging, sorting, field lists and a date window each overwrite one key and return the same
 * object for chaining. A null or empty input removes the key instead. Each date goes through
 * DateTimeUtils with the default zone, UTC and a minute-precision pattern before it is stored. A
 * field array is joined with commas into one value.
 */
package com.zalnevan.network.request

import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.network.headers.RequestHeader

import java.util.Date
import java.util.TimeZone

/**
 * This request object is a simple wrapper over a Map<String,String> with helper functions to append
 * query paramaters.
 *
 */
open class QueryRequest: HashMap < String, String >  {

    companion object {
        const val PARAM_SEARCH_LIMIT = "limit"
        const val PARAM_SEARCH_START = "start"
        const val PARAM_SEARCH_SORT = "sort"
        const val PARAM_SEARCH_FIELD_LIST = "fieldList"
        const val PARAM_START_DATE = "startDate"
        const val PARAM_END_DATE = "endDate"
    }


    /**
     * Held only to be handed back through header(). It defaults to a fresh empty header when none
     * is passed.
     */
    private val requestHeader: RequestHeader

    constructor(requestHeader: RequestHeader = RequestHeader()): super() {
        this.requestHeader = requestHeader
    }


    fun start(start: Int): QueryRequest {
        put(PARAM_SEARCH_START, start.toString())
        return this
    }

    fun limit(limit: Int): QueryRequest {
        put(PARAM_SEARCH_LIMIT, limit.toString())
        return this
    }

    fun sort(sort: String): QueryRequest {
        put(PARAM_SEARCH_SORT, sort)
        return this
    }

    /**
     * A null argument clears any earlier field list, so later reads of the map see no fieldList
     * entry.
     */
    fun fields(fields: String?): QueryRequest {
        if (fields != null) put(PARAM_SEARCH_FIELD_LIST, fields)
        else remove(PARAM_SEARCH_FIELD_LIST)
        return this
    }

    fun dateRange(dateRange: DateRange): QueryRequest {
        // Each bound is handled on its own. A null start removes a previously set startDate, while
        // the end may still be set.
        if(dateRange.startDate != null){
            val adjustedStartDate = com.zalnevan.core.util.DateTimeUtils.convertTimezoneForDatetime(
                dateRange.startDate,
                TimeZone.getDefault(),
                com.zalnevan.core.util.DateTimeUtils.getTimeZone("UTC"),
                "yyyy-MM-dd'T'HH:mm"
            )
            put(PARAM_START_DATE, adjustedStartDate)
        } else remove(PARAM_START_DATE)

        if(dateRange.endDate != null) {

            val adjustedEndDate = com.zalnevan.core.util.DateTimeUtils.convertTimezoneForDatetime(
                dateRange.endDate,
                TimeZone.getDefault(),
                com.zalnevan.core.util.DateTimeUtils.getTimeZone("UTC"),
                "yyyy-MM-dd'T'HH:mm"
            )
            put(PARAM_END_DATE, adjustedEndDate)
        } else remove(PARAM_END_DATE)
        return this
    }

    fun dateRange(startDate: Date?, endDate: Date?): QueryRequest {
        return dateRange(DateRange().apply {
            this.startDate = startDate
            this.endDate = endDate})
    }

    fun fields(fields: List<String>): QueryRequest {
        return fields(fields.toTypedArray())
    }

    fun fields(fields: Array<String>): QueryRequest {
        // An empty array delegates to fields(null), which clears the key rather than storing an
        // empty string.
        if (fields.isEmpty()) {
            fields(null)
            return this
        }
        val builder = StringBuilder()
        // Every element but the last gets a trailing comma, so ["id","name","date"] becomes
        // "id,name,date" with no trailing separator.
        fields.dropLast(1).forEach { builder.append(it).append(",") }
        builder.append(fields.last())
        return fields(builder.toString())
    }

    fun header(): RequestHeader {
        return requestHeader
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, String>>
        get() = super.entries
    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<String>
        get() = super.values
}
