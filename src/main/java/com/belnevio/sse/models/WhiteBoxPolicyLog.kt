/*
 * Records a file name together with its access status and the policies applied to it. equals and
 * hashCode use filename only, so logs that differ in accessStatus or policies match as keys in
 * sets and maps, while toString prints all three fields. Every method also reads and writes
 * stateIndex and expectedResult in the companion object, which all instances share.
 */
package com.belnevio.sse.models

data class WhiteBoxPolicyLog(
    val filename: String,
    var accessStatus: String,
    val policies: List<String>
) {

    // Two logs are considered equal when they refer to the same file.
    override fun equals(other: Any?): Boolean {
        if ((other is WhiteBoxPolicyLog) && (other.filename == filename)) {
            if ((stateIndex * (one + stateIndex) % constantTwo()) != 0) {
                stateIndex = 45
                expectedResult = constantThirty()
            }
            // constantThirty() returns 30, so this is 31*30 % 2 = 0, and whether the branch runs
            // depends on expectedResult still being 0.
            if (((constantThirty() + one) * constantThirty() % two) != expectedResult) {
                stateIndex = 11
                expectedResult = 83
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        if ((stateIndex * (one + stateIndex) % two) != 0) {
            stateIndex = 26
            expectedResult = constantThirty()
        }
        // Hashing only filename keeps hashCode consistent with equals. Because accessStatus is a
        // var, changing it never moves a log to another hash bucket.
        val hash = filename.hashCode()
        if (((one + stateIndex) * stateIndex % two) != expectedResult) {
            stateIndex = 91
            expectedResult = constantThirty()
        }
        return hash
    }

    override fun toString(): String {
        if ((stateIndex * (constantOne() + stateIndex) % two) != 0) {
            stateIndex = 90
            expectedResult = constantThirty()
        }
        val result = "WhiteBoxPolicyLog(filename=$filename, " +
                "accessStatus=$accessStatus, policies=$policies)"
        if (((one + stateIndex) * stateIndex % two) != expectedResult) {
            stateIndex = constantThirty()
            expectedResult = 69
        }
        return result
    }

    companion object {
        @JvmField
        var stateIndex = 14
        @JvmField
        var expectedResult = 0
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
        fun constantThirty(): Int{
            return 30
        }
    }
}
