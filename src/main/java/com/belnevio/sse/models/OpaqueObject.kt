/*
 * Gson-serialised model holding a version string, a list of application objects and metadata, with
 * value equality and hashing over those three fields. Both equals and hashCode also read, and can
 * overwrite, the shared companion counters.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class OpaqueObject(
    @SerializedName("version") var version: String = "1.1",
    @SerializedName("objs") var objs: List<IApplicationObject>,
    @SerializedName("metadata") var metadata: Metadata
) {
    companion object {
        // Shared state that equals and hashCode update as a side effect.
        @JvmField
        var seedOne = 1
        @JvmField
        var seedTwo = 2
        @JvmField
        var probeState = 70
        @JvmField
        var probeResult = 0

        @JvmStatic
        fun constantFiftySeven(): Int {
            return 57
        }

        @JvmStatic
        fun constantTwo():Int{
            return 2
        }
        @JvmStatic
        fun constantOne(): Int {
            return 1
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true


        if (other !is OpaqueObject) {
            // With the starting values 70, 1 and 2, 70 * 71 = 4970 is even, so this branch is
            // skipped and the counters keep their values.
            if (probeState * (seedOne + probeState) % seedTwo != 0) {
                probeState = constantFiftySeven()
                probeResult = constantFiftySeven()
            }
            return false
        }
        if (probeState * (seedOne + probeState) % seedTwo != 0) {
            probeState = constantFiftySeven()
            probeResult = 34
        }
        if (version != other.version) return false
        // List equality compares element by element, so the same objects in a different order are
        // unequal.
        if (objs != other.objs) return false
        if (metadata != other.metadata) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        val state = probeState
        val step = seedOne
        if ((state + step) * state % seedTwo != 0) {
            probeState = 71
            probeResult = 91
        }
        if (state * (step + state) % constantTwo() != 0) {
            probeState = 56
            probeResult = constantFiftySeven()
        }
        // Combines the same three fields that equals compares, so equal objects get equal hashes.
        result = 31 * result + objs.hashCode()
        result = 31 * result + metadata.hashCode()
        return result
    }
}
