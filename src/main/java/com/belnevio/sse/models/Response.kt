/*
 * Models a JSON payload that Gson maps through @SerializedName: a version string and a list of Obj
 * entries, each pairing a type string with data kept as an untyped JsonElement tree. Both
 * companions hold mutable Int fields and functions returning fixed constants, exposed to Java as
 * statics.
 */
package com.belnevio.sse.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class Response(
    @SerializedName("version") var version: String,
    @SerializedName("objs") var objs: List<Obj>
) {
    /**
     * data is not bound to a concrete class, so its shape can differ between entries.
     */
    data class Obj(
        @SerializedName("type") var type: String,
        @SerializedName("data") var data: JsonElement
    ) {
        companion object {
            // Opaque-predicate state and constant helpers
            @JvmField
            var predicateTarget: Int = 0
            @JvmField
            var predicateModulus: Int = 2
            @JvmField
            var predicateValue: Int = 53
            @JvmField
            var predicateIncrement: Int = 1

            @JvmStatic
            fun twoValueObj(): Int {
                return 2
            }

            @JvmStatic
            fun zeroValueObj(): Int {
                return 0
            }

            @JvmStatic
            fun fortyEightValue(): Int {
                return 48
            }

            @JvmStatic
            fun oneValueObj(): Int {
                return 1
            }
        }
    }
    companion object {
        // Opaque-predicate state and constant helpers
        @JvmField
        var predicateIncrement: Int = 1
        /**
         * Calls zeroValue() here and twoValue() below, giving 0 and 2; these calls work during
         * companion initialization because both return literals and read no fields.
         */
        @JvmField
        var predicateTarget: Int = zeroValue()
        @JvmField
        var predicateValue: Int = 88
        @JvmField
        var predicateModulus: Int = twoValue()

        @JvmStatic
        fun twoValue(): Int {
            return 2
        }

        @JvmStatic
        fun oneValue(): Int {
            return 1
        }

        @JvmStatic
        fun sixtyNineValue(): Int {
            return 69
        }

        @JvmStatic
        fun zeroValue(): Int {
            return 0
        }
    }
}
