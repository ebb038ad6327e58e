package app.telemetry

import javax.crypto.SecretKey

/** What AesCipher.encrypt gives: the IV, the one-off key it made, and the cipher text with its tag. */
class AesEncryptionResult(
    val iv: ByteArray,
    val key: SecretKey,
    val cipherText: ByteArray
)
