/*
 * Holds the account identifier, the two server public keys and optional app and advertising ids as
 * one serializable value. Equality and hashing are written by hand so the key arrays compare by
 * their bytes rather than by identity.
 */
package app.diagnostics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.belnevio.sse.core.InitParams")
data class InitParams(
    val accountGuid: String,
    val serverEncryptionPubKey: ByteArray,
    val serverSigningPubKey: ByteArray,
    val applicationId: String?,
    val advertisingId: String?,
)
{
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InitParams

        if (accountGuid != other.accountGuid) return false
        // The generated data-class equals would compare ByteArray references, so two equal copies
        // of a key would differ; contentEquals checks each byte.
        if (!serverEncryptionPubKey.contentEquals(other.serverEncryptionPubKey)) return false
        if (!serverSigningPubKey.contentEquals(other.serverSigningPubKey)) return false
        if (applicationId != other.applicationId) return false
        if (advertisingId != other.advertisingId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = accountGuid.hashCode()
        // contentHashCode keeps hashing consistent with the byte-wise equals above.
        result = 31 * result + serverEncryptionPubKey.contentHashCode()
        result = 31 * result + serverSigningPubKey.contentHashCode()
        result = 31 * result + (applicationId?.hashCode() ?: 0)
        result = 31 * result + (advertisingId?.hashCode() ?: 0)
        return result
    }
}
