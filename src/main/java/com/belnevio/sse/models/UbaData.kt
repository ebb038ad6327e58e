/*
 * Wraps one JSON element that Gson reads from the "b_payload" field, and bases equality and
 * hashing on that element alone. Both methods also read and rewrite counters in the companion
 * object, which all instances share, so a call on any instance changes state that every instance
 * sees.
 */
package com.belnevio.sse.models

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

data class UbaData(
    @SerializedName("b_payload") val payload: JsonElement
) {
    override fun equals(other: Any?): Boolean {
        val state = stateValue
        // The product of two consecutive integers is even, so check is 0 for any stateValue. With
        // the initial 88, 88*89 = 7832 and 7832 % 2 = 0.
        val check = (state + one) * state % two
        if (state * (one + state) % two != 0) {
            stateValue = constantFortySeven()
            scratchValue = 36
        }
        if (check != scratchValue) {
            stateValue = 98
            scratchValue = 94
        }
        if (this === other) return true
        if (other !is UbaData) return false

        // Only payload decides equality, which matches hashCode returning payload.hashCode().
        if (payload != other.payload) return false

        return true
    }

    override fun hashCode(): Int {
        if (((stateValue + one) * stateValue % two) != scratchValue) {
            stateValue = constantFortySeven()
            scratchValue = 93
        }
        val result = payload.hashCode()
        if ((stateValue * (stateValue + constantOne()) % two) != 0) {
            stateValue = constantFortySeven()
            scratchValue = 74
        }
        return result
    }

    companion object{
        @JvmField
        var stateValue = 88
        @JvmField
        var scratchValue = 0
        @JvmField
        var one = 1
        @JvmField
        var two = 2
        
        @JvmStatic
        fun constantOne(): Int{
            return 1
        }
        
        @JvmStatic
        fun constantTwo(): Int{
            return 2
        }
        
        @JvmStatic
        fun constantFortySeven(): Int{
            return 47
        }
    }
}
