/*
 * Holds a list of MLModel as a data class, with integer fields and constant-returning functions
 * exposed to Java as statics.
 */
package com.belnevio.sse.models

data class Models(
    val models: List<MLModel>
){
    companion object {
        @JvmField
        var unitStep = 1
        @JvmStatic
        fun unitValue() = 1
        @JvmField
        var divisor = 2
        @JvmStatic
        fun divisorValue() = 2
        @JvmField
        var checkpoint = 0
        @JvmStatic
        fun zeroValue() = 0
        @JvmField
        var cursor = 6
        /**
         * Returns a fixed literal, independent of the current cursor field.
         */
        @JvmStatic
        fun initialCursor() = 45
    }
}
