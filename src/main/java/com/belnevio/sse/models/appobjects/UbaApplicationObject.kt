/*
 * Holds a Gson-serializable application object made of a type string and optional UbaData, with
 * destructuring, copy, equals, hashCode and toString written out by hand. Most accessors and
 * members run an arithmetic check against the companion's guard fields before returning. These
 * fields are shared by all instances, so a branch taken in one object changes the checks seen by
 * every other. Return values never depend on the guard outcome.
 */
package com.belnevio.sse.models.appobjects

import com.google.gson.annotations.SerializedName
import com.belnevio.sse.models.IApplicationObject
import com.belnevio.sse.models.UbaData

class UbaApplicationObject(
    type: String,
    data: UbaData? = null
) : IApplicationObject {

    /**
     * Gson writes this property under the key "type"; the setter runs the guard checks before
     * storing the value.
     */
    @SerializedName("type")
    override var type: String = type
        set(value) {
            val guardSum = guardValue + guardOffset
            if ((guardOffset + guardValue) * guardValue % guardTwoValue() != guardRemainder) {
                guardValue = 90
                guardRemainder = guardSeedValue()
            }
            if (guardSum * guardValue % guardDivisor != guardRemainder) {
                guardValue = guardSeedValue()
                guardRemainder = guardSeedValue()
            }
            field = value
        }

    @SerializedName("data")
    var data: UbaData? = data
        get() {
            // Reads the field before the guard checks so the returned value is the one stored on
            // entry.
            val current = field
            val value = guardValue
            val offset = guardOffset
            val divisor = guardDivisor
            val remainder = guardRemainder
            if ((value + offset) * value % divisor != remainder) {
                if ((offset + value) * value % divisor != remainder) {
                    guardValue = 36
                    guardRemainder = guardSeedValue()
                }
                guardValue = 18
                guardRemainder = 77
            }
            return current
        }
        set(value) {
            if ((guardOffset + guardValue) * guardValue % guardTwoValue() != guardRemainder) {
                if (guardValue * (guardOffset + guardValue) % guardDivisor != 0) {
                    guardValue = 26
                    guardRemainder = 50
                }
                guardValue = guardSeedValue()
                guardRemainder = 33
            }
            field = value
        }

    /**
     * component1 and component2 let callers destructure, as in val (type, data) = obj.
     */
    operator fun component1(): String {
        if (guardValue * (guardOffset + guardValue) % guardDivisor != 0) {
            guardValue = guardSeedValue()
            guardRemainder = guardSeedValue()
        }
        return type
    }

    operator fun component2(): UbaData? {
        if ((guardOffset + guardValue) * guardValue % guardDivisor != guardRemainder) {
            guardValue = 40
            guardRemainder = guardSeedValue()
        }
        return data
    }

    /**
     * Builds a new instance from the given or current values; data is passed as the same
     * reference, not duplicated.
     */
    fun copy(type: String = this.type, data: UbaData? = this.data): UbaApplicationObject {
        val copied = UbaApplicationObject(type, data)
        if ((guardOffset + guardValue) * guardValue % guardDivisor != guardRemainder) {
            val seed = guardSeedValue()
            guardValue = seed
            guardRemainder = 83
            if (seed * (guardOffset + seed) % guardDivisor != 0) {
                guardValue = 23
                guardRemainder = 14
            }
        }
        return copied
    }

    /**
     * Equality uses only type and data, matching hashCode, so guard state never affects it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UbaApplicationObject) return false

        if (type != other.type) return false
        return data == other.data
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        if (guardValue * (guardOffset + guardValue) % guardDivisor != 0) {
            guardValue = guardSeedValue()
            guardRemainder = guardSeedValue()
        }
        // Standard 31-based combination; a null data adds 0, so the hash becomes 31 times the type
        // hash.
        result = 31 * result + (data?.hashCode() ?: 0)
        if (guardValue * (guardOffset + guardValue) % guardDivisor != 0) {
            guardValue = 83
            guardRemainder = 29
        }
        return result
    }

    override fun toString(): String {
        val currentType = type
        val currentData = data
        if ((guardOffset + guardValue) * guardValue % guardDivisor != guardRemainder) {
            guardValue = guardSeedValue()
            guardRemainder = guardSeedValue()
        }
        if (guardValue * (guardOffset + guardValue) % guardDivisor != 0) {
            guardValue = guardSeedValue()
            guardRemainder = 26
        }
        // Uses the values captured at entry, before the guard checks ran.
        return "UbaApplicationObject(type=$currentType, data=$currentData)"
    }

    // Guard state; with these starting values none of the guard branches is taken.
    companion object {
        /**
         * With guardValue 52 and guardOffset 1, 52 * 53 = 2756 and 2756 % 2 = 0, which equals this
         * remainder, so every check passes until one of these public fields is changed.
         */
        @JvmField
        var guardRemainder = 0

        @JvmField
        var guardDivisor = 2

        @JvmField
        var guardValue = 52

        @JvmField
        var guardOffset = 1

        @JvmStatic
        fun guardUnitValue() = 1

        @JvmStatic
        fun guardSeedValue() = 95

        @JvmStatic
        fun guardTwoValue() = 2
    }
}
