/*
 * Holds a request header plus a mutable map of query parameters, with chainable setters that each
 * write or clear one key and return the same request object.
 */
package com.zalnevan.feature.seatmap.data

import com.zalnevan.network.headers.RequestHeader

open class BaseRequest(val header: RequestHeader) {
    /**
     * Every setter, including those in subclasses, writes into this one map, which callers pass
     * whole as the query.
     */
    val form = HashMap<String, String>()

    fun lang(lang: String): BaseRequest {
        form[PARAM_LANG] = lang
        return this
    }

    /**
     * Null removes the key, so a later call can undo an earlier field list.
     */
    fun fields(fields: String?): BaseRequest {
        if (fields == null) {
            form.remove(PARAM_SEARCH_FIELD_LIST)
        } else {
            form[PARAM_SEARCH_FIELD_LIST] = fields
        }
        return this
    }

    /**
     * Joins with commas, for example ["a", "b", "c"] gives "a,b,c", while an empty array clears
     * the key rather than sending an empty value.
     */
    fun fields(fields: Array<String>): BaseRequest {
        if (fields.isEmpty()) {
            fields(null as String?)
            return this
        }
        val builder = StringBuilder()
        fields.dropLast(1).forEach {
            builder.append(it).append(",")
        }
        builder.append(fields.last())
        return fields(builder.toString())
    }

    fun fields(fields:List<String>): BaseRequest {
        return fields(fields.toTypedArray())
    }

    fun limit(limit: Int): BaseRequest {
        form[PARAM_SEARCH_LIMIT] = limit.toString()
        return this
    }

    companion object {
        const val PARAM_LANG = "lang"
        const val PARAM_SEARCH_FIELD_LIST = "fieldList"
        const val PARAM_SEARCH_LIMIT = "limit"
    }
}
