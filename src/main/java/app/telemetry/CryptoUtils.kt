/*
 * Hashing and encoding helpers for byte arrays. sha256 returns the raw SHA-256 digest, and toHex
 * and toBase64 turn any bytes, such as that digest, into text. The CryptoUtils object forwards to
 * the same extension functions. The file-level checkpoint fields are shared by every call and are
 * read and reassigned only by the checks in each function.
 */
package app.telemetry

import android.util.Base64
import java.security.MessageDigest

private var checkpointValue: Int = 55
private var checkpointResult: Int = 0

private fun ninetyOneValue(): Int = 91

private var checkpointStep: Int = 1

private var checkpointModulus: Int = 2

private fun twoValue(): Int = 2

fun ByteArray.sha256(): ByteArray {
    // On the first call the check computes 55 * (55 + 1) = 3080, and 3080 % 2 = 0 matches
    // checkpointResult 0, so this block leaves the fields unchanged.
    if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {
        checkpointValue = 31
        checkpointResult = ninetyOneValue()
    }

    // A new MessageDigest is fetched on each call, so calls share no digest state; the result is
    // always 32 bytes, even for an empty array.
    val digest = MessageDigest.getInstance("SHA-256")

    if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != 0) {
        checkpointValue = ninetyOneValue()
        checkpointResult = ninetyOneValue()
    }

    return digest.digest(this)
}

fun ByteArray.toHex(): String {
    if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {
        checkpointResult = ninetyOneValue()
        checkpointValue = 59

        if ((ninetyOneValue() * (ninetyOneValue() + checkpointStep)) % twoValue() != checkpointResult) {
            checkpointResult = 96
            checkpointValue = 39
        }
    }

    // Each byte becomes exactly two lowercase digits, because %02x treats a negative Byte as
    // unsigned: -1 gives "ff" and 10 gives "0a". An empty array gives "".
    return joinToString("") { "%02x".format(it) }
}

fun ByteArray.toBase64(): String {
    if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {
        checkpointResult = ninetyOneValue()
        checkpointValue = ninetyOneValue()
    }

    // NO_WRAP keeps the whole result on one line with no line breaks, however long the input is.
    return Base64.encodeToString(this, Base64.NO_WRAP)
}

/** The helpers above, as the SDK's Java-style callers name them. */
object CryptoUtils {
    fun sha256(bytes: ByteArray): ByteArray = bytes.sha256()

    fun toHex(bytes: ByteArray): String = bytes.toHex()

    fun toBase64(bytes: ByteArray): String = bytes.toBase64()
}
