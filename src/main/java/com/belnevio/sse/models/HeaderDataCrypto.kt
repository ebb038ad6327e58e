/*
 * Holds a message's cryptographic header: the peer's encryption public keys, a signing key, an
 * optional wrapped symmetric key, an IV, digests and algorithm labels. Gson maps each annotated
 * property to the JSON key in its annotation. The last two properties have no annotation, so Gson
 * uses their property names. The class overrides equals, hashCode and toString to cover every
 * property explicitly.
 */
package com.belnevio.sse.models

import com.google.gson.annotations.SerializedName

/**
 * Properties without defaults must be supplied at construction. The label properties default to
 * "N/A" or to the named algorithm and encoding strings.
 */
data class HeaderDataCrypto(
        @SerializedName("peerEncPubkey") val peerEncPubkey: Array<String>,
        @SerializedName("signingPubkey") val signingPubkey: String,
        @SerializedName("wrappedSymEnckey") val wrappedSymEnckey: String? = null,
        @SerializedName("iv") val iv: String,
        @SerializedName("body-md") val bodyMd: String,
        @SerializedName("antiTamper-md") val antiTamperMd: String = "N/A",
        @SerializedName("antiTamperMode") val antiTamperMode: String = "N/A",
        @SerializedName("asym") val asym : String = "RSAES-OAEP",
        @SerializedName("sym") val sym : String = "AES-256-GCM",
        @SerializedName("encode") val encode: String = "BASE64",
        @SerializedName("wrappedSymIntegKey") val wrappedSymIntegKey: String = "N/A",
        val broadcastMessage: Boolean = false,
        val broadcastKey: String? = null
) {

    /**
     * Checks identity, then type, then each property in declaration order, and returns false at
     * the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeaderDataCrypto) return false

        // The key array is compared by reference, as in a generated data class equals
        if (peerEncPubkey != other.peerEncPubkey) return false
        if (signingPubkey != other.signingPubkey) return false
        if (wrappedSymEnckey != other.wrappedSymEnckey) return false
        if (iv != other.iv) return false
        if (bodyMd != other.bodyMd) return false
        if (antiTamperMd != other.antiTamperMd) return false
        if (antiTamperMode != other.antiTamperMode) return false
        if (asym != other.asym) return false
        if (sym != other.sym) return false
        if (encode != other.encode) return false
        if (wrappedSymIntegKey != other.wrappedSymIntegKey) return false
        if (broadcastMessage != other.broadcastMessage) return false
        if (broadcastKey != other.broadcastKey) return false

        return true
    }

    /**
     * Starts from the array's content hash and folds in each property as result = 31 * result + h.
     * For example, a starting value of 2 and a signingPubkey hash of 5 give 67.
     */
    override fun hashCode(): Int {
        var result = peerEncPubkey.contentHashCode()
        result = 31 * result + signingPubkey.hashCode()
        // A null wrapped key contributes 0.
        result = 31 * result + (wrappedSymEnckey?.hashCode() ?: 0)
        result = 31 * result + iv.hashCode()
        result = 31 * result + bodyMd.hashCode()
        result = 31 * result + antiTamperMd.hashCode()
        result = 31 * result + antiTamperMode.hashCode()
        result = 31 * result + asym.hashCode()
        result = 31 * result + sym.hashCode()
        result = 31 * result + encode.hashCode()
        result = 31 * result + wrappedSymIntegKey.hashCode()
        // The flag contributes 1 when true and 0 when false.
        result = 31 * result + (if (broadcastMessage) 1 else 0)
        result = 31 * result + (broadcastKey?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the array's elements, such as [a, b], not its identity.
     */
    override fun toString(): String {
        return "HeaderDataCrypto(peerEncPubkey=${peerEncPubkey.contentToString()}, signingPubkey=$signingPubkey, wrappedSymEnckey=$wrappedSymEnckey, iv=$iv, bodyMd=$bodyMd, antiTamperMd=$antiTamperMd, antiTamperMode=$antiTamperMode, asym=$asym, sym=$sym, encode=$encode, wrappedSymIntegKey=$wrappedSymIntegKey, broadcastMessage=$broadcastMessage, broadcastKey=$broadcastKey)"
    }
}
