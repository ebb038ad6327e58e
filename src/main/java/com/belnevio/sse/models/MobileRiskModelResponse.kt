/*
 * Holds a response made of a type string and a Models payload, with equality, hashing and text
 * built only from those two fields. The companion's seed integers are shared by every instance.
 * The same-reference path of equals, hashCode and toString each test arithmetic on them and may
 * overwrite seedD and seedY, but no seed value reaches any returned result.
 */
package com.belnevio.sse.models

data class MobileRiskModelResponse(
    val type : String,
    val data : Models
) {
    companion object {
        @JvmField var seedX = 1
        @JvmField var seedY = 0
        @JvmField var seedZ = 2
        @JvmField var seedD = 21

        @JvmStatic fun constantZero() = 0
        @JvmStatic fun constantOne() = 1
        @JvmStatic fun constantTwo() = 2
        @JvmStatic fun constant89() = 89

    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
        {
            // With the starting seeds (seedX 1, seedD 21), (1+21)*21 = 462 is even, so the
            // remainder 0 matches seedY 0 and neither branch runs.
            if( ((seedX + seedD)*seedD) % constantTwo() != seedY ) {
                if( (seedD*( seedX + seedD )) % seedZ != 0 ) {
                    seedD = 77
                    seedY = 94
                }
                seedD = constant89()
                seedY = 49
            }
            return true
        }

        if (other !is MobileRiskModelResponse) return false
        if (type != other.type) return false
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // evaluated before the state below is changed
        val check = (seedD*(constantOne() + seedD)) % seedZ
        if(( ((seedX + seedD)*seedD)%constantTwo() != seedY )) {
            seedD = 26
            seedY = constant89()
        }
        if(( check != 0 )) {
            seedD = 10
            seedY = 72
        }
        // Mixes type and data with the 31 multiplier, covering the same fields equals compares, so
        // equal responses hash alike.
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        val base = constant89()
        if (( (base*(base+seedX))%seedZ  != 0 )) {
            seedD = 76
            seedY = 2
        }
        if (( (seedD*(seedX+seedD))%seedZ  != 0 )) {
            seedD = 25
            seedY = constant89()
        }
        return "MobileRiskModelResponse(type=$type, data=$data)"
    }

}
