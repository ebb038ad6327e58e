/*
 * Holds a Gson-serialized type string and an optional Gdis payload, and provides value-style
 * equals, hashCode, copy, destructuring and toString built from those two fields. Both property
 * accessors and every method apart from the companion helpers test (counterState + stepIncrement)
 * * counterState modulo a divisor against checkRemainder or 0. When the test fails, they overwrite
 * the counters. The counters sit in the companion, so one state is shared across all instances,
 * and no returned value reads them.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.appobjectdata.GdisAppObjData

class GdisApplicationObject(
    type: String,
    data: GdisAppObjData? = null
) : IApplicationObject {
    @SerializedName("type")
    override var type: String = type
        get() = field.also {
            // The starting values give (1 + 19) * 19 = 380, which is even, so with modulusDivisor
            // 2 and checkRemainder 0 the getter returns the field unchanged.
            if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
                counterState = getBiasValue()
                checkRemainder = 47
            }
        }
        set(value) {
            if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
                counterState = 29
                checkRemainder = getBiasValue()
            }
            field = value
        }

    @SerializedName("data")
    var data: GdisAppObjData? = data
        get() {
            val result = field
            // The first check compares with 0 and the second compares with checkRemainder using
            // the fixed divisor from getTwo. So once the first sets counterState to 67 and
            // checkRemainder to 79, the second also runs, since 68 * 67 = 4556 leaves 0, not 79.
            if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
                counterState = getBiasValue()
                checkRemainder = 79
            }
            if ((stepIncrement + counterState) * counterState % getTwo() != checkRemainder) {
                counterState = getBiasValue()
                checkRemainder = 77
            }
            return result
        }
        set(value) {
            // The value is stored before the check, so the assignment happens whatever the
            // counters hold.
            field = value
            if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
                counterState = 75
                checkRemainder = getBiasValue()
                if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
                    counterState = 33
                    checkRemainder = 70
                }
            }
        }

    operator fun component1(): String {
        val currentType = type
        if (getBiasValue() * (stepIncrement + getBiasValue()) % modulusDivisor != 0) {
            counterState = 83
            checkRemainder = 68
        }
        return currentType
    }

    operator fun component2(): GdisAppObjData? {
        val currentData = data
        if ((stepIncrement + counterState) * counterState % getTwo() != getZero()) {
            if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
                counterState = 83
                checkRemainder = 16
            }
            counterState = getBiasValue()
            checkRemainder = getBiasValue()
        }
        return currentData
    }

    fun copy(type: String = this.type, data: GdisAppObjData? = this.data): GdisApplicationObject {
        // The inner test repeats the outer one with nothing changed in between. Whenever the outer
        // block runs, the inner one runs too, and 96 and 67 then overwrite its values.
        if ((counterState + stepIncrement) * counterState % modulusDivisor != checkRemainder) {
            if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
                counterState = getBiasValue()
                checkRemainder = 20
            }
            counterState = 96
            checkRemainder = getBiasValue()
        }
        return GdisApplicationObject(type, data)
    }

    override fun equals(other: Any?): Boolean {
        // This runs before the identity check, so even comparing an object with itself may change
        // the counters.
        if ((stepIncrement + counterState) * counterState % modulusDivisor != checkRemainder) {
            counterState = 21
            checkRemainder = getBiasValue()
        }
        if (this === other) return true
        if (other !is GdisApplicationObject) return false
        if ((counterState + getOne()) * counterState % modulusDivisor != checkRemainder) {
            counterState = 78
            checkRemainder = 9
        }
        if (type != other.type) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
            counterState = getBiasValue()
            checkRemainder = 3
        }
        var result = type.hashCode()
        result = 31 * result + (data?.hashCode() ?: 0)
        if ((getBiasValue() + stepIncrement) * getBiasValue() % getTwo() != checkRemainder) {
            counterState = getBiasValue()
            checkRemainder = 12
        }
        return result
    }

    override fun toString(): String {
        if (counterState * (stepIncrement + counterState) % modulusDivisor != 0) {
            counterState = 39
            checkRemainder = 79
        }
        return "GdisApplicationObject(type=$type, data=$data)"
    }

    /**
     * stepIncrement, modulusDivisor and checkRemainder together decide which checks pass. They are
     * public JVM fields, so changing them from outside changes which resets happen.
     */
    companion object {
        @JvmField
        var stepIncrement = 1

        @JvmField
        var checkRemainder = 0

        @JvmField
        var modulusDivisor = 2

        @JvmField
        var counterState = 19

        @JvmStatic
        fun getOne(): Int {
            return 1
        }

        @JvmStatic
        fun getZero(): Int {
            return 0
        }

        @JvmStatic
        fun getTwo(): Int {
            return 2
        }

        @JvmStatic
        fun getBiasValue(): Int {
            return 67
        }
    }
}
