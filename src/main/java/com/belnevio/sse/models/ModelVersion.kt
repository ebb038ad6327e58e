/*
 * Describes a model version by numeric id plus optional local and remote version strings, with
 * equality, hashing and text taken from those three fields. The shared companion integers are
 * tested on some equals paths and in hashCode and toString, and may be rewritten to 72 or 75, but
 * none of them affects a returned value.
 */
package com.belnevio.sse.models

data class ModelVersion(
    val id : Int,
    var version : String? = null,
    val remoteVersion : String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ModelVersion) return false
        // A differing id returns false at once, so the version strings are only compared for
        // matching ids.
        if (id != other.id) {
            if( (stateD*(stateA + stateD)) % stateZ != 0 ) {
                stateD = constant72()
                stateY = constant72()
            }
            return false
        }
        if( ((constant72() + stateA)*constant72()) % stateZ != stateY ) {
            stateD = constant72()
            stateY = 72
        }
        if (version != other.version) return false
        if (remoteVersion != other.remoteVersion) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Null strings hash as 0; version is a var, so changing it alters this hash.
        result = 31 * result + (version?.hashCode() ?: 0)
        if( (stateD*(stateA + stateD))%constantTwo()  != 0 ) {
            stateD = constant72()
            stateY = constant72()
        }
        result = 31 * result + (remoteVersion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        if (( ((stateA+stateD)*stateD)%constantTwo()  != stateY )) {
            stateD = constant72()
            stateY = constant72()
        }
        // From the starting stateD 10, (10+1)*10 = 110 is even, giving 0, so this branch stays
        // skipped.
        if (( ((stateD+constantOne())*stateD)%stateZ  != stateY )) {
            stateD = 75
            stateY = constant72()
        }
        return "id=$id: {version=$version, remoteVersion=$remoteVersion}"
    }

    companion object {
        @JvmField var stateA = 1
        @JvmField var stateY = 0
        @JvmField var stateZ = 2
        @JvmField var stateD = 10
        @JvmStatic fun constantZero() = 0
        @JvmStatic fun constantOne() = 1
        @JvmStatic fun constantTwo() = 2
        @JvmStatic fun constant72() = 72
    }
}
