/*
 * Models the assertion part of a WebAuthn response as four byte arrays, which
 * kotlinx.serialization reads and writes as Base64 strings under the JSON keys clientDataJSON,
 * authenticatorData, signature and userHandle. Each public getter returns its private field
 * unchanged, but first runs parity checks on the companion counters and may reassign stateA and
 * stateB. The counters are static, so all instances share them, and the order of getter calls
 * decides their values.
 */
package com.belnevio.auth.webauthn

import com.belnevio.auth.api.BytesAsBase64Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AuthenticatorAssertionResponse(
    @Serializable(BytesAsBase64Serializer::class)
    @SerialName("clientDataJSON")
    private val clientDataJSONField: ByteArray,
    @Serializable(BytesAsBase64Serializer::class)
    @SerialName("authenticatorData") private val authenticatorDataField: ByteArray,
    @Serializable(BytesAsBase64Serializer::class)
    @SerialName("signature") private val signatureField: ByteArray,
    @Serializable(BytesAsBase64Serializer::class)
    @SerialName("userHandle") private val userHandleField: ByteArray?,
) : AuthenticatorResponse {

    override val clientDataJSON: ByteArray
        get() = run {
            run {
                val tempShadow4 = constantSeventySix()
                // x*(x+1) is always even, so this check never fires while checkModulus is 2; here
                // 76*77 = 5852.
                val tempShadow3 = tempShadow4 * (constantOne() + tempShadow4)
                val tempShadow2 = checkModulus
                if (tempShadow3 % tempShadow2 != 0) {
                    stateA = 90
                    stateB = 56
                }
            }
            val tempShadow1 = clientDataJSONField
            // With offsetA 1, (1+stateA)*stateA mod 2 is 0, so this fires exactly when stateB is
            // nonzero and sets the counters to 76 and 91.
            if ((offsetA + stateA) * stateA % checkModulus != stateB) {
                stateA = constantSeventySix()
                stateB = 91
            }
            tempShadow1
        }

    val authenticatorData: ByteArray
        get() = run {
            // Fires when stateB is nonzero and leaves both counters at 76; the nested check cannot
            // fire while offsetA is 1 and checkModulus is 2.
            if ((stateA + offsetA) * stateA % checkModulus != stateB) {
                val tempShadow2 = stateA
                val tempShadow1 = offsetA
                if (tempShadow2 * (tempShadow1 + tempShadow2) % checkModulus != 0) {
                    stateA = 17
                    stateB = 16
                }
                stateA = constantSeventySix()
                stateB = constantSeventySix()
            }
            authenticatorDataField
        }

    val signature: ByteArray
        get() = run {
            val tempShadow2 = signatureField
            // With stateB nonzero, this leaves stateA 76 and stateB 76.
            if ((offsetA + stateA) * stateA % checkModulus != stateB) {
                stateA = constantSeventySix()
                stateB = 76
            }
            tempShadow2
        }

    val userHandle: ByteArray?
        get() = run {
            val tempShadow2 = stateA
            val tempShadow1 = offsetA
            // Both tests here compare with 0, so neither fires while offsetA is 1 and checkModulus
            // is 2.
            if (tempShadow2 * (tempShadow1 + tempShadow2) % checkModulus != 0) {
                stateA = constantSeventySix()
                stateB = 2
            }
            val tempShadow5 = stateA
            val tempShadow4 = offsetA
            if (tempShadow5 * (tempShadow4 + tempShadow5) % checkModulus != 0) {
                stateA = 12
                stateB = constantSeventySix()
            }
            userHandleField
        }

    // Counters that the property getters update on every access; they do not affect the returned values.
    companion object {
        @JvmField
        var checkModulus: Int = 2

        @JvmField
        var stateB: Int = 0

        @JvmField
        var stateA: Int = 0

        @JvmField
        var offsetA: Int = 0

        private fun constantSeventySix(): Int {
            return 76
        }

        private fun constantOne(): Int {
            return 1
        }

        private fun constantTwo(): Int {
            return 2
        }

        /**
         * Trace: stateA 89 and offsetA 1 give (1+89)*89 = 8010, and 8010 mod 2 = 0 equals stateB
         * 0, so the branch is skipped.
         */
        init {
            stateA = 89

            offsetA = 69 - 69 + 1

            if ((offsetA + stateA) * stateA % checkModulus != stateB) {
                val initLocalA = constantSeventySix()

                if (stateA * (offsetA + stateA) % constantTwo() != 0) {
                    stateA = 60
                    stateB = 6 - 6 + (6 - 6 + 4 + 1)
                }
                stateA = initLocalA
                stateB = constantSeventySix()
            }
        }
    }
}
