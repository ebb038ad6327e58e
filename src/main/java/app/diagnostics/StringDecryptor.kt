package app.diagnostics

/**
 * The engine's hidden strings: its callers pass a hidden text and the key characters that their
 * key holders give. Nothing is decoded here; the text comes back as it was given, so a check that
 * compares against a hidden string finds no match, and a name looked up by one is not found.
 */
object StringDecryptor {
    fun decrypt(text: String, vararg keys: Char): String = text

    fun decryptExtended(text: String, vararg keys: Char): String = text

    fun decryptPair(text: String, vararg keys: Char): String = text
}

/** Key holders whose values the callers mix into the key characters of a hidden string. */
object CharKeyTwo {
    fun key(): Int = 0
}

object CharKeyFive {
    fun key(): Int = 0
}

object ClassNameKey {
    fun value(): Int = 0
}

object MethodNameKey {
    fun value(): Int = 0
}

object ApiClassNameKey {
    fun value(): Int = 0
}

object ApiClassNameSalt {
    fun value(): Int = 0
}

object MaskCodec {
    fun key(): Int = 0
}

object SeedCodec {
    fun key(): Int = 0
}

object ShiftCodec {
    fun key(): Int = 0
}

object PadCodec {
    fun key(): Int = 0
}
