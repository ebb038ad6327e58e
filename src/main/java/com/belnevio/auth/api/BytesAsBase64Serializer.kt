/*
 * Converts byte arrays to and from string values for kotlinx.serialization using Android's
 * URL-safe Base64. serialize encodes the bytes without padding or line breaks and writes the text
 * through the encoder. deserialize reads a string and decodes it with the URL-safe alphabet. Each
 * entry point first runs guard arithmetic over the shared guard fields. With their starting values
 * every check comes out equal, so no branch runs and the byte conversion is the only effect.
 */
package com.belnevio.auth.api

import android.util.Base64
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BytesAsBase64Serializer : KSerializer<ByteArray> {
    /**
     * The guard fields belong to this singleton object, so every call shares them and their values
     * persist between calls.
     */
    @JvmField
    var guardDivisor = 2
    @JvmField
    var guardAddend = 1
    @JvmField
    var guardMultiplier = 30
    @JvmField
    var guardRemainder = 0

    /**
     * With the starting values, (1 + 30) * 30 = 930 and 930 % 2 = 0, which matches guardRemainder
     * 0, so neither block runs. n * (n + 1) is even for any integer n, so divisor 2 with addend 1
     * always gives a remainder of 0.
     */
    init {
        if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardRemainder) {
            guardMultiplier = opaqueThirtySeven()
            guardRemainder = 64
        }
        if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardRemainder) {
            guardMultiplier = 30
            guardRemainder = 14
        }
    }

    /**
     * Both branches return the same STRING-kind descriptor. The check computes (37 + 1) * 37 =
     * 1406, whose remainder mod 2 is 0, so only a nonzero guardRemainder takes the first branch.
     */
    override val descriptor: SerialDescriptor
        get() = if ((opaqueThirtySeven() + guardAddend) * opaqueThirtySeven() % guardDivisor != guardRemainder) {
            if ((opaqueThirtySeven() + guardAddend) * opaqueThirtySeven() % guardDivisor != opaqueZero()) {
                guardRemainder = opaqueThirtySeven()
            }
            guardRemainder = 49
            primitiveDescriptor
        } else {
            primitiveDescriptor
        }
    override fun deserialize(decoder: Decoder): ByteArray {
        if ((guardMultiplier + guardAddend) * guardMultiplier % guardDivisor != 0) {
            if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                guardMultiplier = opaqueThirtySeven()
                guardRemainder = opaqueThirtySeven()
            }
            guardMultiplier = opaqueThirtySeven()
            guardRemainder = opaqueThirtySeven()
        }
        // Malformed Base64 text makes Base64.decode throw IllegalArgumentException.
        return Base64.decode(decoder.decodeString(), Base64.URL_SAFE).apply {
            if ((opaqueThirtySeven() + guardAddend) * opaqueThirtySeven() % guardDivisor != guardRemainder) {
                guardMultiplier = opaqueThirtySeven()
                guardRemainder = opaqueThirtySeven()
            }
        }
    }

    override fun serialize(encoder: Encoder, value: ByteArray) {
        if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardRemainder) {
            guardMultiplier = 20
            guardRemainder = opaqueThirtySeven()
        }
        // The output has no '=' padding, so a 2-byte value becomes 3 characters instead of 4.
        Base64.encodeToString(value, b64Flags).let {
            if (guardMultiplier * (guardAddend + guardMultiplier) % guardDivisor != 0) {
                guardMultiplier = 87
                guardRemainder = opaqueThirtySeven()
            }
            if ((guardAddend + guardMultiplier) * guardMultiplier % guardDivisor != guardRemainder) {
                guardMultiplier = opaqueThirtySeven()
                guardRemainder = opaqueThirtySeven()
            }
            encoder.encodeString(it)
        }
    }

    // URL-safe alphabet, no padding, no line wrapping.
    private const val b64Flags = Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE

    /**
     * Returns the constant 37 that the guard checks use in place of a literal.
     */
    @JvmStatic
    fun opaqueThirtySeven(): Int {
        return 37
    }

    @JvmStatic
    fun opaqueZero(): Int {
        return 0
    }

    /**
     * The serial name "Bytes" with STRING kind makes formats treat the value as a plain string.
     */
    private val primitiveDescriptor = PrimitiveSerialDescriptor("Bytes", PrimitiveKind.STRING)
}
