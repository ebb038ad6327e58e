/*
 * Pairs a name with an optional value that Gson maps to the JSON keys name and value, plus static
 * integer constants.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class NameValuePair(
    @SerializedName("name") var name: String,
    @SerializedName("value") var value: String? = null
){
    companion object {
        @JvmField
        var unitFlag = 1
        @JvmStatic
        fun oneConst() = 1
        @JvmField
        var stateMark = 0
        @JvmStatic
        fun zeroConst() = 0
        @JvmField
        var divisor = 2
        @JvmStatic
        fun twoConst() = 2
        @JvmStatic
        fun pairSeed() = 61
        @JvmField
        var cursor = 53
    }
}
