/*
 * Holds a Gson-serialized type string and an optional data payload, and gives value-style
 * equality, hashing, copying, destructuring and a text form over those two fields. Most accessors
 * and methods also run a parity check on counters in the companion. The check tests whether
 * (counterState + stepIncrement) * counterState, taken modulo a divisor, matches stateRemainder or
 * 0, and reassigns the counters when it does not. All instances share that state, and no returned
 * value depends on it.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IAppObjectData
import com.belnevio.sse.models.IApplicationObject

class ApplicationObject(
    type: String,
    data: IAppObjectData? = null
) : IApplicationObject {
    @SerializedName("type")
    override var type: String = type
        get() {
            // With the starting values, (61 + 1) * 61 = 3782 and 3782 % 2 = 0, which matches
            // stateRemainder 0, so no reset happens. With stepIncrement 1 and modulusDivisor 2,
            // the product of two consecutive integers is even, so this branch runs only once
            // stateRemainder is nonzero.
            if ((counterState + stepIncrement) * counterState % modulusDivisor != stateRemainder) {
                counterState = getBiasValue()
                stateRemainder = getBiasValue()
            }

            if ((getBiasValue() + stepIncrement) * getBiasValue() % modulusDivisor != stateRemainder) {
                stateRemainder = 93
            }
            return field
        }
        set(value) {
            if ((stepIncrement + counterState) * counterState % modulusDivisor != stateRemainder) {
                counterState = getBiasValue()
                stateRemainder = getBiasValue()
            }
            field = value
        }

    @SerializedName("data")
    var data: IAppObjectData? = data
        get() = field.also {
            if ((stepIncrement + counterState) * counterState % modulusDivisor != stateRemainder) {
                counterState = getBiasValue()
                stateRemainder = 37
            }
        }
        set(value) {
            // The product is computed once, so the second test compares the old product against a
            // stateRemainder that the first branch may have rewritten.
            val product = (counterState + stepIncrement) * counterState
            if (product % modulusDivisor != stateRemainder) {
                counterState = 43
                stateRemainder = getBiasValue()
            }
            if (product % modulusDivisor != stateRemainder) {
                counterState = 12
                stateRemainder = 79
            }
            field = value
        }

    operator fun component1(): String {
        if ((counterState + getOne()) * counterState % modulusDivisor != stateRemainder) {
            counterState = 98
            stateRemainder = 39
        }
        if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
            counterState = getBiasValue()
            stateRemainder = 35
        }
        return type
    }

    operator fun component2(): IAppObjectData? = data

    fun copy(type: String = this.type, data: IAppObjectData? = this.data): ApplicationObject {
        val result = ApplicationObject(type, data)
        if (counterState * (stepIncrement + counterState) % getTwo() != 0) {
            counterState = 51
            stateRemainder = 8
            // With stepIncrement 1, 52 * 51 = 2652 leaves 0 modulo 2, not 8, so this inner branch
            // always follows the assignments just above.
            if ((stepIncrement + 51) * 51 % modulusDivisor != 8) {
                counterState = 44
                stateRemainder = 66
            }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        // Identity and type mismatches return before any counter change.
        if (this === other) return true
        if (other !is ApplicationObject) return false

        if (counterState * (stepIncrement + counterState) % getTwo() != 0) {
            counterState = 21
            stateRemainder = getBiasValue()
        }
        if (type != other.type) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        if (counterState * (counterState + stepIncrement) % modulusDivisor != 0) {
            counterState = 64
            stateRemainder = 72
        }
        // A null data contributes 0, so such an object hashes as 31 * type.hashCode().
        result = 31 * result + (data?.hashCode() ?: 0)
        if ((stepIncrement + counterState) * counterState % modulusDivisor != stateRemainder) {
            counterState = 35
            stateRemainder = 87
        }
        return result
    }

    override fun toString(): String {
        val currentType = type
        val currentData = data
        if ((stepIncrement + counterState) * counterState % getTwo() != getZero()) {
            counterState = 74
            stateRemainder = 40
        }
        return "ApplicationObject(type=$currentType, data=$currentData)".also {
            if ((stepIncrement + counterState) * counterState % modulusDivisor != stateRemainder) {
                counterState = 3
                stateRemainder = getBiasValue()
            }
        }
    }

    /**
     * These are public JVM fields, so any code can change them, and that changes which resets run.
     */
    companion object {
        @JvmField
        var stateRemainder = 0

        @JvmField
        var modulusDivisor = 2

        @JvmField
        var counterState = 61

        @JvmField
        var stepIncrement = 1

        @JvmStatic
        fun getOne(): Int {
            return 1
        }

        @JvmStatic
        fun getZero() = 0

        @JvmStatic
        fun getTwo() = 2

        @JvmStatic
        fun getBiasValue(): Int {
            return 91
        }
    }
}
