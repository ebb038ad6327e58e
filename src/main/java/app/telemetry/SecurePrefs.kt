/*
 * Keeps values in SharedPreferences, either AES-encrypted into the secure store of a StorageArea
 * or as plain text in a separate file. Encrypted entries are saved under the SHA-256 hex of their
 * key, with the ciphertext Base64-encoded. store() and getPlainKey() use both at once: a Base64
 * copy sits in the plain file and its checksum sits encrypted, so a read succeeds only when the
 * two agree. Key creation runs as a coroutine started at construction; clearAll() wipes everything
 * and drops that job, and awaitInit() starts a new one.
 */
package app.telemetry

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.diagnostics.ExceptionLogger
import kotlin.text.Charsets

class SecurePrefs(
    private val scope: CoroutineScope,
    private val crypto: AesCipher,
    private val sharedPrefs: SharedPreferences,
    private val secureStores: List<SharedPreferences>
) {

    @Volatile
    private var initJob: Job? = launchInit()

    @Suppress("UNCHECKED_CAST")
    private fun launchInit(): Job {
        // Creates the cipher key of every StorageArea (kept when it exists).
        return scope.launch(Dispatchers.Main) {
            StorageArea.values().forEach { crypto.createAesKey(it.key()) }
        }
    }

    fun containsKey(colorBox: StorageArea, key: String): Boolean {
        // Hashes the key the same way writes do, so this checks that an encrypted entry exists
        // without decrypting it.
        return prefsFor(colorBox).contains(TextCodec.sha256Hex(key))
    }

    fun putEncrypted(colorBox: StorageArea, key: String, value: String) {
        val plainBytes = value.toByteArray(Charsets.UTF_8)
        // If encryption fails, the error is logged and nothing is written, so any older value
        // under this key stays.
        val encBytes = try { crypto.encryptWithAlias(colorBox.key(), plainBytes) } catch (e: Exception) { ExceptionLogger.logException(e); return }
        try {
            prefsFor(colorBox).edit().putString(TextCodec.sha256Hex(key), CryptoUtils.toBase64(encBytes)).apply()
        } catch (e: Exception) { ExceptionLogger.logException(e) }
    }

    // Reads a value written by store(): the plain Base64 copy is only returned
    // when its checksum matches the one kept in the encrypted store.
    fun getPlainKey(key: String): String? {
        val hash = hashKey(key)
        val storedHash = getDecrypted(StorageArea.DEFAULT, hash)
        val mirrorValue = getPlain(deriveStorageKey(key))

        // A missing copy on either side reads as absent.
        if (storedHash == null || mirrorValue == null) return null

        return if (storedHash == TextCodec.sha256Hex(mirrorValue)) {
            String(TextCodec.base64Decode(mirrorValue))
        } else null
    }

    fun removeKey(key: String) {
        sharedPrefs.edit().remove(key).apply()
    }

    fun getDecrypted(colorBox: StorageArea, key: String, def: String? = null): String? {
        // A missing entry, a read error, a decryption error or a decoding error all return def,
        // and each error is logged.
        val rawString = try { prefsFor(colorBox).getString(TextCodec.sha256Hex(key), null) } catch (e: Exception) { ExceptionLogger.logException(e); return def } ?: return def
        val decrypted = try { crypto.decryptWithAlias(colorBox.key(), TextCodec.base64Decode(rawString)) } catch (e: Exception) { ExceptionLogger.logException(e); return def }
        return try { String(decrypted, Charsets.UTF_8) } catch (e: Exception) { ExceptionLogger.logException(e); def }
    }

    fun getPlain(key: String, default: String? = null): String? {
        return sharedPrefs.getString(key, default)
    }

    fun putPlain(key: String, value: String) {
        sharedPrefs.edit().putString(key, value).apply()
    }

    private fun deriveStorageKey(key: String): String {
        val salted = "<storage-key-salt>" + key
        return TextCodec.sha256Hex(salted)
    }

    private fun hashKey(key: String): String {
        val salted = "<hash-key-salt>" + key
        return TextCodec.sha256Hex(salted)
    }

    suspend fun clearAll() {
        val currentJob = initJob
        if (currentJob != null) {
            runCatching {
                // Waiting here keeps key creation from finishing after the deletes below, which
                // would recreate the keys.
                currentJob.join()
            }.onFailure { ExceptionLogger.logException(it) }
        }
        // Ciphertext is cleared before its AES keys are deleted, and the plain file is cleared
        // last.
        secureStores.forEach { it.edit().clear().apply() }
        StorageArea.values().forEach { crypto.deleteKey(it.key()) }
        sharedPrefs.edit().clear().apply()
        // With null here, the next awaitInit() launches a fresh key-creation job.
        initJob = null
    }

    // Waits for the init job, starting a new one if the store was cleared
    suspend fun awaitInit() {
        val currentJob = initJob
        if (currentJob != null) {
            currentJob.join()
        } else {
            val newJob = launchInit()
            initJob = newJob
            newJob.join()
        }
    }

    fun store(key: String, value: String) {
        // Example: the value "hi" is kept plain as "aGk=", and the SHA-256 hex of "aGk=" is
        // encrypted in DEFAULT under hashKey(key).
        val base64Value = TextCodec.base64Encode(value)
        val hashedKey = TextCodec.sha256Hex(base64Value)
        putEncrypted(StorageArea.DEFAULT, hashKey(key), hashedKey)
        putPlain(deriveStorageKey(key), base64Value)
    }

    /** Removes both copies that store() wrote under key. */
    fun remove(key: String) {
        removeEntry(StorageArea.DEFAULT, hashKey(key))
        // Goes straight to the plain file with no further hashing, matching the name putPlain()
        // received.
        removeKey(deriveStorageKey(key))
    }

    fun putBytes(colorBox: StorageArea, key: String, value: ByteArray) {
        val encBytes = try {
            crypto.encryptWithAlias(colorBox.key(), value)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return
        }

        try {
            prefsFor(colorBox)
                .edit()
                .putString(TextCodec.sha256Hex(key), CryptoUtils.toBase64(encBytes))
                .apply()
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
        }
    }

    fun readBytes(colorBox: StorageArea, key: String, default: ByteArray? = null): ByteArray? {
        val rawString = try {
            prefsFor(colorBox).getString(TextCodec.sha256Hex(key), null)
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            return default
        }

        if (rawString == null) return default

        return try {
            // A null result from decryption also falls back to default.
            crypto.decryptWithAlias(colorBox.key(), TextCodec.base64Decode(rawString)) ?: default
        } catch (e: Exception) {
            ExceptionLogger.logException(e)
            default
        }
    }

    fun removeEntry(colorBox: StorageArea, key: String) {
        prefsFor(colorBox).edit().remove(TextCodec.sha256Hex(key)).apply()
    }

    fun getCrypto(): AesCipher = crypto

    private fun prefsFor(colorBox: StorageArea): SharedPreferences {
        // Indexed by ordinal, so secureStores needs one store per StorageArea in declaration
        // order; a shorter list throws IndexOutOfBoundsException here.
        return secureStores[colorBox.ordinal]
    }

}
