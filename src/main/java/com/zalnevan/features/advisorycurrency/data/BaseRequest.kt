/*
 * Builds a request's headers and query parameters through chained setters, each of which writes
 * one key into form and returns the same instance. Subclasses add their own keys, then pass header
 * and form to a service call. Setting a key again keeps only the last value, because form is a
 * hash map.
 */
package com.zalnevan.features.advisorycurrency.data

import com.zalnevan.core.util.DateTimeUtils
import com.zalnevan.network.headers.RequestHeader
import java.util.Date
import java.util.TimeZone

open class BaseRequest(requestHeader: RequestHeader) {
    val header = requestHeader
    val form = hashMapOf<String, String>()

    /**
     * A null value removes the field list instead of storing an empty entry.
     */
    fun fields(fields: String?): BaseRequest {
        when (fields) {
            null -> form.remove(PARAM_SEARCH_FIELD_LIST)
            else -> form[PARAM_SEARCH_FIELD_LIST] = fields
        }

        return this
    }

    /**
     * Joins the values with commas and no trailing comma, so ["a","b","c"] gives "a,b,c". An empty
     * array clears the field list.
     */
    fun fields(fields: Array<String>): BaseRequest {
        if (fields.isEmpty()) return fields(null as String?)


        val joined = StringBuilder()
        fields.toList().dropLast(1).forEach {
            joined.append(it)
            joined.append(",")
        }
        joined.append(fields.last())

        return fields(joined.toString())
    }

    fun fields(fields: List<String>): BaseRequest {
        return fields(fields.toTypedArray())
    }

    fun fromDate(startDate: Date): BaseRequest {

        // Converts the date from the device time zone to UTC text. The !! throws if the conversion
        // yields null.
        form[PARAM_START_DATE] = DateTimeUtils.convertTimezoneForDatetime(
            startDate,
            TimeZone.getDefault(),
            DateTimeUtils.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )!!

        return this
    }

    fun lang(lang: String): BaseRequest {
        form[PARAM_LANG] = lang

        return this
    }

    fun limit(limit: Int): BaseRequest {

        form[PARAM_SEARCH_LIMIT] = limit.toString()

        return this
    }

    fun toDate(endDate: Date): BaseRequest {

        form[PARAM_END_DATE] = DateTimeUtils.convertTimezoneForDatetime(
            endDate,
            TimeZone.getDefault(),
            DateTimeUtils.getTimeZone("UTC"),
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )!!

        return this
    }

    companion object {
        const val PARAM_END_DATE: String = "dateTo"
        const val PARAM_LANG: String = "lang"
        const val PARAM_SEARCH_FIELD_LIST: String = "fieldList"
        const val PARAM_SEARCH_LIMIT: String = "limit"
        const val PARAM_START_DATE: String = "dateFrom"
    }
}
