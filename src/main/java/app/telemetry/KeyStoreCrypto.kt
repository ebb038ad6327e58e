/*
 * Wraps the Android Keystore and standard JCA ciphers to provide AES-GCM encryption and
 * decryption, RSA-OAEP encryption and decryption, and RSA signing and verification. The keystore
 * is loaded once at construction and holds two kinds of keys: one RSA key pair under a fixed
 * alias, and AES keys under aliases chosen by the caller. createRsaKeyPair must run before sign,
 * decryptRsa or publicKey2, or those throw; createAesKey must run for an alias before
 * encryptWithAlias or decryptWithAlias use it. Alias-based AES output is a 12-byte IV followed by
 * the ciphertext and tag, which is the layout decryptGcm splits apart. encrypt instead makes a new
 * in-memory key and returns the IV, key and ciphertext separately.
 */
package app.telemetry

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import app.diagnostics.ExceptionLogger
import java.math.BigInteger
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.MGF1ParameterSpec
import java.security.spec.PSSParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.security.auth.x500.X500Principal

class KeyStoreCrypto : AesCipher {

    /**
     * load(null) must run before any getEntry or containsAlias call; the Android Keystore needs no
     * stream or password.
     */
    private val keyStore: KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply {
        load(null)
    }

    /**
     * Re-reads the keystore entry on every access, so it throws IllegalArgumentException until
     * createRsaKeyPair has run.
     */
    override val publicKey2: PublicKey
        get() {
            val keyEntry = this.rsaKeyEntryOrThrow
            return keyEntry.publicKey
        }

    private val rsaKeyEntryOrThrow: RsaKeyPair
        get() {
            return findRsaKeyEntry() ?: throw IllegalArgumentException(EXCEPTION_RSA_KEY_NOT_FOUND)
        }

    private val rsaPrivateKey: PrivateKey
        get() = rsaKeyEntryOrThrow.privateKey

    /**
     * Returns null when the alias is absent, but throws when the alias holds some other entry
     * type, such as a secret key, so that case is not treated as missing. The public key is taken
     * from the entry's certificate.
     */
    private fun findRsaKeyEntry(): RsaKeyPair? {
        val keyEntry = keyStore.getEntry(SDK_ALIAS_RSA, null) ?: return null
        if (keyEntry !is KeyStore.PrivateKeyEntry) {
            throw java.lang.IllegalArgumentException(EXCEPTION_ALIAS_WRONG_TYPE.format(SDK_ALIAS_RSA))
        }
        return RsaKeyPair(keyEntry.certificate.publicKey, keyEntry.privateKey)
    }

    /**
     * Makes a new random IV on each call; GCM must not reuse an IV with the same key.
     */
    private fun generateIv(): ByteArray {
        val iv = ByteArray(IV_LENGTH)
        val secureRandom = SecureRandom()
        secureRandom.nextBytes(iv)
        return iv
    }

    @Synchronized
    override fun sign(data: ByteArray): ByteArray {
        val cipher = Signature.getInstance(SHA256_WITH_RSA_PSS)
        // SHA-256 is used for both the digest and MGF1, with a 32-byte salt and trailer field 1.
        // verifySignature sets the same parameters, and verification fails if they differ.
        cipher.setParameter(PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1))
        cipher.initSign(rsaPrivateKey)
        cipher.update(data)
        return cipher.sign()
    }

    @Synchronized
    override fun encryptRsa(publicKeyBytes: ByteArray, data: ByteArray): ByteArray {
        // Parsing public key
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        // publicKeyBytes must be an X.509 SubjectPublicKeyInfo DER encoding, or generatePublic
        // throws InvalidKeySpecException.
        val publicKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(keySpec)

        // Encryption
        val cipher = Cipher.getInstance(RSA_ALGORITHM_OAEP)
        // Uses SHA-1 OAEP with an empty label, the same parameters decryptRsa uses. For a 2048-bit
        // key the plaintext can be at most 256 - 2*20 - 2 = 214 bytes, and doFinal throws on
        // longer data.
        cipher.init(
            Cipher.ENCRYPT_MODE, publicKey, OAEPParameterSpec(
                "SHA-1", "MGF1", MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
            )
        )
        return cipher.doFinal(data)
    }

    @Synchronized
    override fun decryptAesGcm(secretKey: SecretKey, iv: ByteArray, data: ByteArray): ByteArray {
        try {
            val cipher = Cipher.getInstance(AES_GCM_NO_PADDING)
            // TAG_LENGTH is in bits, so the tag is 16 bytes. The whole iv array is used, so the IV
            // length is whatever the caller passes.
            val ivSpec = GCMParameterSpec(TAG_LENGTH, iv, 0, iv.size)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
            return cipher.doFinal(data)
        } catch (e : Exception) {
            // Any failure, including a tag mismatch or a wrong key, is logged and rethrown, so
            // callers cannot mistake it for an empty plaintext.
            ExceptionLogger.logException(e)
            throw e
        }
    }

    @Synchronized
    fun decryptGcm(secretKey: SecretKey, data: ByteArray): ByteArray {
        // The first IV_LENGTH bytes of data hold the IV
        val iv = ByteArray(IV_LENGTH)
        // Throws if data is shorter than 12 bytes. For example, a 40-byte input gives a 12-byte IV
        // and 28 bytes of ciphertext, whose last 16 bytes are the tag, leaving 12 bytes of
        // plaintext.
        System.arraycopy(data, 0, iv, 0, IV_LENGTH)

        val cipher = Cipher.getInstance(AES_GCM_NO_PADDING)
        val spec = GCMParameterSpec(TAG_LENGTH, iv, 0, IV_LENGTH)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

        // doFinal checks the tag over the remaining bytes, so tampered input or the wrong key
        // throws AEADBadTagException.
        return cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
    }

    @Synchronized
    override fun encrypt(data: ByteArray): AesEncryptionResult {
        val cipher = Cipher.getInstance(AES_GCM_NO_PADDING)
        val iv = generateIv()
        val rng = SecureRandom()
        val keyGenerator = KeyGenerator.getInstance(ALGORITHM_AES)
        // The 256-bit key is made in memory, not in the keystore. The caller must keep the
        // returned key and IV to decrypt later, for example with decryptAesGcm.
        keyGenerator.init(256, rng)
        val key = keyGenerator.generateKey()
        val spec = GCMParameterSpec(TAG_LENGTH, iv, 0, iv.size)
        cipher.init(Cipher.ENCRYPT_MODE, key, spec)
        // The output size is the plaintext length plus the 16-byte tag; for example, 100 bytes
        // gives 116.
        val created = ByteArray(cipher.getOutputSize(data.size))
        cipher.doFinal(data, 0, data.size, created)
        return AesEncryptionResult(iv, key, created)
    }

    @Synchronized
    override fun encryptWithAlias(keyAlias: String, data: ByteArray): ByteArray {
        // The cast throws if the alias is missing or holds a key pair rather than a secret key.
        val entry = keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry
        return encryptGcm(entry.secretKey, data)
    }

    @Synchronized
    fun encryptGcm(secretKey: SecretKey, data: ByteArray): ByteArray {
        val iv = generateIv()
        val cipher = Cipher.getInstance(AES_GCM_NO_PADDING)
        val spec = GCMParameterSpec(TAG_LENGTH, iv, 0, iv.size)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, spec)

        val encryptedSize = cipher.getOutputSize(data.size)
        // For a 100-byte input the buffer is 12 IV bytes plus 116 ciphertext-and-tag bytes, 128 in
        // total.
        val encryptedData = ByteArray(encryptedSize + IV_LENGTH)

        // Output is the IV followed by the ciphertext
        System.arraycopy(iv, 0, encryptedData, 0, IV_LENGTH)
        // The ciphertext is written at offset 12, directly after the IV, which is the layout
        // decryptGcm expects.
        cipher.doFinal(data, 0, data.size, encryptedData, IV_LENGTH)
        return encryptedData
    }

    @Synchronized
    override fun verifySignature(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean {
        // Parsing public key
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        val publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec)

        // Verify signature
        val signature = Signature.getInstance(SHA256_WITH_RSA_PSS)
        signature.setParameter(
            PSSParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA256, 32, 1))
        signature.initVerify(publicKey)
        signature.update(data)
        return signature.verify(signatureBytes)
    }

    @Synchronized
    override fun decryptWithAlias(keyAlias: String, data: ByteArray): ByteArray {
        val entry = keyStore.getEntry(keyAlias, null) as KeyStore.SecretKeyEntry
        return decryptGcm(entry.secretKey, data)
    }

    /**
     * Decrypts data that encryptRsa produced with this instance's public key. Throws if the RSA
     * pair has not been created.
     */
    override fun decryptRsa(data: ByteArray): ByteArray {
        val privateKey = rsaPrivateKey
        val cipher = Cipher.getInstance(RSA_ALGORITHM_OAEP)
        cipher.init(
            Cipher.DECRYPT_MODE, privateKey, OAEPParameterSpec(
                "SHA-1", "MGF1", MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
            )
        )
        return cipher.doFinal(data)
    }

    @Synchronized
    override fun createAesKey(keyAlias: String) {
        // An existing alias of any type is left untouched, so repeated calls do not replace a key.
        if (keyStore.containsAlias(keyAlias)) return
        val kpg = KeyGenerator.getInstance(ALGORITHM_AES, ANDROID_KEY_STORE)

        // setRandomizedEncryptionRequired(false) lets encryptGcm supply its own IV; otherwise the
        // keystore rejects IVs provided by the caller.
        val parameterSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
            keyAlias,
            PURPOSE_DECRYPT or PURPOSE_ENCRYPT
        )
            .setCertificateSubject(X500Principal("CN = Secured Preference Store, O = Sample Org"))
            .setCertificateSerialNumber(BigInteger.ONE)
            .setKeySize(256)
            .setBlockModes(BLOCK_MODE_GCM)
            .setEncryptionPaddings(ENCRYPTION_PADDING_NONE)
            .setRandomizedEncryptionRequired(false)
            .build()

        kpg.init(parameterSpec)
        kpg.generateKey()
    }

    @Synchronized
    override fun createRsaKeyPair() {
        // The early return keeps an existing pair, so a public key that was already handed out
        // stays valid.
        if (findRsaKeyEntry() != null) return
        val builder = KeyGenParameterSpec.Builder(SDK_ALIAS_RSA, PURPOSE_ENCRYPT or PURPOSE_DECRYPT or PURPOSE_SIGN)
        builder.setKeySize(RSA_KEY_SIZE)
        builder.setEncryptionPaddings(RSA_PADDING_OAEP)
        builder.setSignaturePaddings(RSA_PADDING_PKCS1, RSA_PADDING_PSS)
        // The two digests cover the SHA-1 OAEP used by decryptRsa and the SHA-256 PSS used by
        // sign. The keystore rejects operations that use a digest not listed here.
        builder.setDigests("SHA-1", "SHA-256")
        builder.setRandomizedEncryptionRequired(false)
        val keySpec = builder.build()
        val kpg = KeyPairGenerator.getInstance(ALGORITHM_RSA, ANDROID_KEY_STORE)
        kpg.initialize(keySpec)
        kpg.generateKeyPair()
        // Reads the entry back so that a failure to store the pair throws here rather than in a
        // later call.
        rsaKeyEntryOrThrow
    }

    @Synchronized
    override fun deleteKey(keyAlias: String) {
        try {
            // Failures are logged and not rethrown, so the caller gets no signal that deletion
            // failed.
            keyStore.deleteEntry(keyAlias)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    override fun deleteRsaKeys() {
        // Unlike deleteKey, exceptions here reach the caller.
        if (keyStore.containsAlias(SDK_ALIAS_RSA)) keyStore.deleteEntry(SDK_ALIAS_RSA)
    }

    @Synchronized
    override fun verify(publicKeyBytes: ByteArray, data: ByteArray, signatureBytes: ByteArray): Boolean {
        // Parsing public key
        val keySpec = X509EncodedKeySpec(publicKeyBytes)
        val publicKey = KeyFactory.getInstance(ALGORITHM_RSA).generatePublic(keySpec)

        // Verify signature
        val signature = Signature.getInstance(SHA256_WITH_RSA_ENCRYPTION)
        signature.initVerify(publicKey)
        signature.update(data)
        return signature.verify(signatureBytes)
    }

    companion object {
        private const val ALGORITHM_AES = KeyProperties.KEY_ALGORITHM_AES
        private const val AES_GCM_NO_PADDING = "AES/GCM/NoPadding"
        /**
         * 12 bytes (96 bits) is the standard GCM nonce size, and it is also the prefix length in
         * alias-based output.
         */
        private const val IV_LENGTH = 12
        /**
         * Measured in bits, so the tag is 16 bytes.
         */
        private const val TAG_LENGTH = 128
        private const val BLOCK_MODE_GCM = KeyProperties.BLOCK_MODE_GCM
        private const val ENCRYPTION_PADDING_NONE = KeyProperties.ENCRYPTION_PADDING_NONE

        private const val ALGORITHM_RSA = KeyProperties.KEY_ALGORITHM_RSA
        private const val RSA_KEY_SIZE = 2048
        private const val RSA_ALGORITHM_OAEP = "RSA/NONE/OAEPPadding"
        private const val RSA_PADDING_OAEP = KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
        private const val RSA_PADDING_PKCS1 = KeyProperties.SIGNATURE_PADDING_RSA_PKCS1
        private const val RSA_PADDING_PSS = KeyProperties.SIGNATURE_PADDING_RSA_PSS

        private const val PURPOSE_ENCRYPT = KeyProperties.PURPOSE_ENCRYPT
        private const val PURPOSE_DECRYPT = KeyProperties.PURPOSE_DECRYPT
        private const val PURPOSE_SIGN = KeyProperties.PURPOSE_SIGN

        private const val ANDROID_KEY_STORE = "AndroidKeyStore"
        /**
         * The single RSA pair used by sign, decryptRsa and publicKey2 lives under this alias.
         */
        private const val SDK_ALIAS_RSA = "SDK_RSA_KEYS"
        private const val SHA256_WITH_RSA_PSS = "SHA256WithRSA/PSS"
        private const val SHA256_WITH_RSA_ENCRYPTION = "SHA256WithRSAEncryption"
        private const val EXCEPTION_ALIAS_WRONG_TYPE = "Alias %s represents an unexpected type"
        private const val EXCEPTION_RSA_KEY_NOT_FOUND = "RSA key not found"
    }
}
