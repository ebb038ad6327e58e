/*
 * Models a registration reply read through Gson: signature lists, an optional broadcast key set
 * and an optional risk model response. getVersions turns the signature lists into a map from type
 * to version. Equality, hashing and text output are written by hand over the declared properties,
 * so equal objects hash alike. Each of these members also runs arithmetic checks on companion
 * fields shared by every instance; the checks only reassign those fields and never change what a
 * member returns.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

data class RegistrationResponse(
    @SerializedName("signature_lists") var signatureList: List<SignatureList>,
    @SerializedName("broadcast_key_set") var broadcastkey: BroadcastKey? = null,
    @SerializedName("mobile_risk_model_response") var mlResponse: MobileRiskModelResponse?
) {
    /**
     * Its own companion holds guard fields separate from the outer class's.
     */
    data class BroadcastKey(
        var type: String? = null,
        var data: HashMap<String, String>? = null
    ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // With the starting values, 47 * 48 % 2 is 0, which equals keyGuardD, so this branch
            // is skipped until another check reassigns the fields.
            if(keyGuardA * (keyGuardA + keyGuardB) % keyGuardC != keyGuardD){
                keyGuardA = 91
                keyGuardD = 53
            }
            if (other !is BroadcastKey) return false

            if (type != other.type) return false
            if(keyGuardA * (keyGuardA + returnOne()) % keyGuardC != keyGuardD){
                keyGuardA = returnFortyThree()
                keyGuardD = returnFortyThree()
            }
            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            val check = keyGuardA * (keyGuardB + keyGuardA) % returnTwo()
            if(keyGuardA * (keyGuardB + keyGuardA) % keyGuardC != 0) {
                keyGuardA = returnFortyThree()
                keyGuardD = 46
            }
            if (check != 0) {
                keyGuardA = returnFortyThree()
                keyGuardD = 57
            }
            // A null type or map adds 0, so a key with both fields null hashes to 0.
            var result = type?.hashCode() ?: 0
            result = 31 * result + (data?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            if(keyGuardA * (keyGuardA + returnOne()) % keyGuardC != keyGuardD){
                keyGuardA = 33
                keyGuardD = 21
            }
            return "BroadcastKey(type=$type, data=$data)"
        }

        companion object{
            // Shared state of the integrity checks in the members above
            var keyGuardA = 47
            var keyGuardB = 1
            var keyGuardC = 2
            var keyGuardD = 0
            fun returnOne(): Int {
                return 1
            }

            fun returnFortyThree(): Int {
                return 43
            }

            fun returnTwo(): Int {
                return 2
            }
        }

    }
    companion object{
        // Shared state of the integrity checks in the members below
        var guardValueA = 27
        var guardValueB = 2
        var guardValueC = 1
        var guardValueD = 0
        fun returnOne(): Int {
            return 1
        }

        fun returnZero(): Int {
            return 0
        }

        fun returnFortyThree(): Int {
            return 43
        }

        fun returnTwo(): Int {
            return 2
        }


    }
    /**
     * Each signature's type, with any "malwareV2" substring replaced by "malware", maps to its
     * version. An empty list gives an empty map. When two signatures share a key, such as
     * "malware" and "malwareV2", the later one wins.
     */
    fun getVersions(): Map<String, String> {
        val m = mutableMapOf<String, String>()
        for (signature in signatureList) {
            // Traced: (43 + 1) * 43 is 1892, and 1892 % 2 is 0, matching the starting guardValueD.
            val check = (returnFortyThree() + guardValueC) * returnFortyThree() % guardValueB
            if(guardValueA * (guardValueA + guardValueC) % guardValueB != 0){
                guardValueA = 42
                guardValueD = 72
            }
            if (check != guardValueD) {
                guardValueA = 71
                guardValueD = returnFortyThree()
            }

            m[signature.data.type.replace("malwareV2", "malware")] = signature.data.version
        }
        return m
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegistrationResponse) return false

        if(guardValueA * (guardValueC + guardValueA) % returnTwo() != guardValueD){
            guardValueA = returnFortyThree()
            guardValueD = 0
        }
        // List equality is element by element in order, so the same signatures in another order
        // make two responses unequal.
        if (signatureList != other.signatureList) return false
        if (broadcastkey != other.broadcastkey) return false
        if (mlResponse != other.mlResponse) return false

        return true
    }

    override fun hashCode(): Int {
        var result = signatureList.hashCode()
        result = 31 * result + (broadcastkey?.hashCode() ?: 0)
        if(guardValueA * (guardValueA + returnOne()) % guardValueB == 0){
        } else {
            guardValueA = returnFortyThree()
            guardValueD = 1
        }
        // A null risk model response adds 0, the last value of the run block after its check.
        val mlHash = mlResponse?.hashCode() ?: run {
            if (guardValueA * (guardValueC + guardValueA) % guardValueB != guardValueD) {
                guardValueA = 43
                guardValueD = 74
            }
            0
        }
        result = 31 * result + mlHash
        return result
    }

    override fun toString(): String {
        if(guardValueA * (guardValueC + guardValueA) % guardValueB == guardValueD){
        } else {
            guardValueA = returnFortyThree()
            guardValueD = 29
        }
        return "RegistrationResponse(signatureList=$signatureList, broadcastkey=$broadcastkey, mlResponse=$mlResponse)"
    }


}
