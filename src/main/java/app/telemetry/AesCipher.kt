package app.telemetry

import java.security.PublicKey
import javax.crypto.SecretKey

/**
 * The SDK's key store operations: AES keys kept under an alias per storage area, and the one RSA
 * key pair used to sign, unwrap and identify the device. KeyStoreCrypto is the AndroidKeyStore
 * implementation.
 */
interface AesCipher {
    /** Public half of the device's RSA pair; throws when the pair was never created. */
    val publicKey2: PublicKey

    fun sign(data: ByteArray): ByteArray

    fun encryptRsa(publicKeyBytes: ByteArray, data: ByteArray): ByteArray

    fun decryptRsa(data: ByteArray): ByteArray

    fun decryptAesGcm(secretKey: SecretKey, iv: ByteArray, data: ByteArray): ByteArray

    /** Encrypts under a fresh in-memory AES key, returned with the result. */
    fun encrypt(data: ByteArray): AesEncryptionResult

    fun encryptWithAlias(keyAlias: String, data: ByteArray): ByteArray

    fun decryptWithAlias(keyAlias: String, data: ByteArray): ByteArray

    /** RSA-PSS (SHA-256) check of a signature. */
    fun verifySignature(publicKey: ByteArray, message: ByteArray, signature: ByteArray): Boolean

    /** PKCS#1 v1.5 (SHA-256) check of a signature, the older scheme. */
    fun verify(publicKey: ByteArray, message: ByteArray, signature: ByteArray): Boolean

    fun createAesKey(keyAlias: String)

    fun createRsaKeyPair()

    fun deleteKey(keyAlias: String)

    fun deleteRsaKeys()
}
