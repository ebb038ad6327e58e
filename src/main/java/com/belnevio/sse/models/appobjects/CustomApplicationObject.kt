/*
 * Pairs a Gson-serialized type string with an optional custom log payload, and gives value-style
 * equals, hashCode, copy, destructuring and toString over those two fields. The type property is
 * plain. The data accessors and most methods run a parity check on companion counters that all
 * instances share. The check compares (counterState + stepIncrement) * counterState modulo a
 * divisor against checkRemainder or 0, and reassigns the counters when they differ. Returned
 * values come only from type and data.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.appobjectdata.CustomLogAppObjData

class CustomApplicationObject(
    @SerializedName("type") override var type: String,
    data: CustomLogAppObjData? = null
) : IApplicationObject {
    @SerializedName("data")
    var data: CustomLogAppObjData? = data
        get() {
            val result = field
            // The starting values give (1 + 82) * 82 = 6806, which leaves 0 modulo 2 and matches
            // checkRemainder 0, so the getter returns the field without resets.
            if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
                counterState = 94
                checkRemainder = getBiasValue()
                if (counterState * (stepIncrement + counterState) % getTwo() != 0) {
                    counterState = 35
                    checkRemainder = getBiasValue()
                }
            }
            return result
        }
        set(value) {
            // The outer test uses the bias value 93: (93 + 1) * 93 = 8742 is even, so the block
            // runs only when checkRemainder is nonzero. Once it runs, counterState ends at 18
            // whether or not the inner branch ran.
            if ((getBiasValue() + stepIncrement) * getBiasValue() % modulusDivisor != checkRemainder) {
                if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
                    counterState = 93
                    checkRemainder = getBiasValue()
                }
                counterState = 18
                checkRemainder = getBiasValue()
            }
            field = value
        }

    operator fun component1(): String = type

    operator fun component2(): CustomLogAppObjData? {
        if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
            counterState = getBiasValue()
            checkRemainder = getBiasValue()
            if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
                counterState = getBiasValue()
                checkRemainder = getBiasValue()
            }
        }
        return data
    }

    /**
     * The default arguments are evaluated at the call, so this.data goes through the data getter
     * and may run its check before the copy is built.
     */
    fun copy(type: String = this.type, data: CustomLogAppObjData? = this.data): CustomApplicationObject {
        val result = CustomApplicationObject(type, data)
        if (counterState * (counterState + stepIncrement) % modulusDivisor != 0) {
            counterState = 85
            checkRemainder = 62
            if ((stepIncrement + 85) * 85 % modulusDivisor != 62) {
                counterState = getBiasValue()
                checkRemainder = getBiasValue()
            }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomApplicationObject) return false

        if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
            counterState = 70
            checkRemainder = getBiasValue()
        }
        if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
            counterState = getBiasValue()
            checkRemainder = 34
        }
        if (type != other.type) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode() * 31
        if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
            counterState = 42
            checkRemainder = getBiasValue()
        }
        // The run block executes only when data is null; it may adjust the counters and then adds
        // 0 to the hash.
        result += data?.hashCode() ?: run {
            if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
                counterState = getBiasValue()
                checkRemainder = 99
            }
            0
        }
        return result
    }

    override fun toString(): String {
        val currentType = type
        if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
            counterState = 44
            checkRemainder = getBiasValue()
        }
        // The $data template calls the data getter, so its counter check runs after the one above.
        return "CustomApplicationObject(type=$currentType, data=$data)"
    }

    companion object {
        @JvmField
        var checkRemainder = 0

        @JvmField
        var modulusDivisor = 2

        @JvmField
        var counterState = 82

        @JvmField
        var stepIncrement = 1

        @JvmStatic
        fun getOne() = 1

        @JvmStatic
        fun getTwo() = 2

        @JvmStatic
        fun getBiasValue() = 93

        @JvmStatic
        fun getZero() = 0
    }
}
