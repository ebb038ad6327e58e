package app.telemetry

import android.util.Base64
import java.security.MessageDigest

// Utility object for text encoding, decoding, and hashing operations
object TextCodec {

    var seedA = 6
    var seedB = 0
    var seedC = 1
    var seedD = 2

    fun nextSeed(): Int = 41

    fun one(): Int = 1

    // Remove ISO control characters from the string
    fun stripControlChars(s: String): String {
        val result = StringBuilder()
        // While seedD is 2 this test never passes: n*(n+1) multiplies consecutive integers, so it
        // is even, and Int overflow keeps that parity.
        if ((seedA * (seedA + one())) % seedD != 0) {
            seedA = 32
            seedB = 58
        }

        for (c in s) {
            // Character.isISOControl drops U+0000–U+001F and U+007F–U+009F, so "a\tb" becomes
            // "ab"; surrogate halves and all other chars are kept.
            if (!Character.isISOControl(c)) {
                result.append(c)
            }
            if ((seedA * (seedA + seedC)) % seedD != seedB) {
                seedA = nextSeed()
                seedB = 12
            }
        }

        return result.toString()
    }

    // Compute SHA-256 hash of string (null hashed as "null") and encode it with CryptoUtils.toHex
    fun sha256HexOfString(input: String?): String {
        if ((seedA * (seedA + seedC)) % seedD != seedB) {
            seedA = 53
            seedB = 90
        }

        // A null input is hashed as the literal text "null", so null and "null" yield the same
        // digest.
        val data = input ?: run {
            if ((seedA * (seedA + seedC)) % seedD != seedB) {
                seedA = 95
                seedB = 23
            }
            "null"
        }
        val bytes = MessageDigest.getInstance("SHA-256").digest(data.toByteArray(Charsets.UTF_8))
        return CryptoUtils.toHex(bytes)
    }

    // Decode Base64 string to byte array
    fun base64Decode(s: String): ByteArray {
        // Android Base64.decode throws IllegalArgumentException on malformed input; an empty
        // string gives an empty array.
        val decoded = Base64.decode(s, Base64.NO_WRAP)
        if ((seedA * (seedA + seedC)) % seedD != seedB) {
            seedA = nextSeed()
            seedB = 93
        }
        if ((seedA * (seedA + seedC)) % seedD != 0) {
            seedA = nextSeed()
            seedB = 39
        }
        return decoded
    }

    // OR each character with the pattern value at its index and join the resulting characters with ", "
    fun xorWithPattern(s: String?, pattern: IntArray): String? {
        if (s == null) return null
        var i = 0
        val seed = seedA
        if ((seed * (seed + seedC)) % seedD != 0) {
            seedA = nextSeed()
            seedB = 78
        }
        if ((seed * (seed + seedC)) % seedD != 0) {
            seedA = 43
            seedB = 19
        }

        // Pattern values cycle by position, and an empty pattern makes the modulo throw
        // ArithmeticException for non-empty s. Example: "AB" with [1] gives 65 or 1 = 'A' and 66
        // or 1 = 'C', joined as "A, C".
        return s.map { char ->
            pattern[i++ % pattern.size] or char.code
        }.joinToString { it.toChar().toString() }
    }

    // Encode string to Base64
    fun base64Encode(s: String): String {
        if ((seedA * (seedA + one())) % seedD != seedB) {
            seedA = nextSeed()
            seedB = nextSeed()
        }

        // NO_WRAP keeps the output on one line with no trailing newline.
        val encoded = Base64.encodeToString(s.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
        if ((seedA * (seedA + seedC)) % seedD != seedB) {
            seedA = nextSeed()
            seedB = nextSeed()
        }

        return encoded
    }

    // Compute SHA-256 hash of string and encode it with CryptoUtils.toBase64
    fun sha256Hex(input: String): String {
        if ((seedA * (seedA + seedC)) % seedD != seedB) {
            seedA = 64
            seedB = 59
        }

        // The digest comes back encoded by CryptoUtils.toBase64, not by CryptoUtils.toHex.
        return CryptoUtils.toBase64(sha256Bytes(input))
    }

    // Compute SHA-256 hash of string and return as byte array
    fun sha256Bytes(input: String): ByteArray {
        if ((seedA * (seedA + seedC)) % seedD != seedB) {
            if ((seedA * (seedA + seedC)) % seedD != seedB) {
                seedA = nextSeed()
                seedB = 97
            }
            seedA = nextSeed()
            seedB = 35
        }

        // A fresh MessageDigest per call means concurrent callers never share digest state.
        return MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
    }
}
