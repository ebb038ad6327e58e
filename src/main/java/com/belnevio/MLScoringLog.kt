/*
 * Pairs a log type string with an MLScoring payload and implements value behaviour by hand:
 * equals, hashCode, copy, the componentN functions and toString all work from just those two
 * fields. Each accessor and override first runs an arithmetic check on the companion's static
 * counters and may reassign guardSlotA and guardSlotC, then returns the same value it would
 * without the check. The counters are shared by every instance, so the order of calls across all
 * instances decides their contents.
 */
package com.belnevio

/**
 * MLScoring Log Entity
 * @param type      The log type
 * @param data      The logged scoring data
 */
class MLScoringLog(type: String, data: MLScoring) {
    /**
     * With guardSlotB at 1 and guardModulus at 2, both tests reduce to A*(A+1), a product of
     * consecutive integers and so even; from A = 51, 51*52 = 2652 leaves remainder 0. While
     * guardSlotC is still 0, neither branch fires.
     */
    val type: String = type
        get() {
            if ((guardSlotA * (guardSlotB + guardSlotA)) % guardModulus != 0) {
                guardSlotA = sixtyValue()
                guardSlotC = sixtyValue()
            }
            if (((guardSlotA + oneValue()) * guardSlotA) % guardModulus != guardSlotC) {
                guardSlotA = sixtyValue()
                guardSlotC = 14
            }
            return field
        }
    val data: MLScoring = data
        get() {
            if ((guardSlotB + guardSlotA) * guardSlotA % guardModulus != guardSlotC) {
                // The nested test has fixed operands: (60 + 1) * 60 = 3660 is also even, so it
                // differs from guardSlotC only once guardSlotC has been set to a nonzero value.
                if ((sixtyValue() + guardSlotB) * sixtyValue() % guardModulus != guardSlotC) {
                    guardSlotA = 52
                    guardSlotC = 54
                }
                guardSlotA = 89
                guardSlotC = sixtyValue()
            }
            return field
        }

    companion object {
        // Counters touched by the consistency checks; the checks never change any returned value.
        @JvmField
        var guardSlotA: Int = 51
        @JvmField
        var guardSlotB: Int = 1
        @JvmField
        var guardSlotC: Int = 0
        @JvmField
        var guardModulus: Int = 2

        @JvmStatic
        fun zeroValue(): Int {
            return 0
        }
        @JvmStatic
        fun oneValue(): Int {
            return 1
        }
        @JvmStatic
        fun sixtyValue(): Int {
            return 60
        }
        @JvmStatic
        fun twoValue(): Int {
            return 2
        }
    }

    /**
     * Lets val (type, data) = log destructure; the result still comes through the type getter, so
     * that getter's checks run as well.
     */
    operator fun component1(): String {
        if ((sixtyValue() + guardSlotB) * sixtyValue() % guardModulus != guardSlotC) {
            if ((guardSlotB + guardSlotA) * guardSlotA % twoValue() != zeroValue()) {
                guardSlotA = sixtyValue()
                guardSlotC = 69
            }
            guardSlotA = 24
            guardSlotC = sixtyValue()
        }
        return type
    }

    operator fun component2(): MLScoring {
        if ((guardSlotB + guardSlotA) * guardSlotA % guardModulus != guardSlotC) {
            guardSlotA = sixtyValue()
            guardSlotC = sixtyValue()
            val sixty = sixtyValue()
            if (sixty * (oneValue() + sixty) % guardModulus != 0) {
                guardSlotA = 23
                guardSlotC = sixtyValue()
            }
        }
        return data
    }

    /**
     * The defaults read through the getters, so copy() with no arguments runs both getters' checks
     * before building the new instance.
     */
    fun copy(type: String = this.type, data: MLScoring = this.data): MLScoringLog {
        if ((guardSlotB + guardSlotA) * guardSlotA % guardModulus != guardSlotC) {
            guardSlotA = 19
            guardSlotC = 24
        }
        return MLScoringLog(type, data)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val isMlScoringLog = other is MLScoringLog
        if ((guardSlotA * (guardSlotB + guardSlotA)) % guardModulus != 0) {
            guardSlotA = 26
            guardSlotC = 14
        }
        if (!isMlScoringLog) {
            return false
        }
        // This cast cannot fail, because the is test has already returned false for anything else.
        val mLScoringLog = other as MLScoringLog
        if (type != mLScoringLog.type) {
            return false
        }
        if (data != mLScoringLog.data) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Computes 31 * type hash + data hash over the same two fields that equals compares, so
        // equal logs hash alike.
        var result = type.hashCode()
        result = 31 * result + data.hashCode()
        if ((guardSlotA * (guardSlotB + guardSlotA)) % guardModulus != 0) {
            guardSlotA = sixtyValue()
            guardSlotC = sixtyValue()
        }
        if ((guardSlotA * (guardSlotB + guardSlotA)) % guardModulus != 0) {
            guardSlotA = 51
            guardSlotC = sixtyValue()
        }
        return result
    }

    override fun toString(): String {
        // Both reads go through the custom getters, so their checks run before this method's own
        // check.
        val type = this.type
        val data = this.data
        if ((guardSlotA + guardSlotB) * guardSlotA % guardModulus != guardSlotC) {
            guardSlotA = sixtyValue()
            guardSlotC = 32
            if ((guardSlotA * (guardSlotB + guardSlotA)) % guardModulus != 0) {
                guardSlotA = 96
                guardSlotC = 23
            }
        }
        return "MLScoringLog(type=$type, data=$data)"
    }
}
