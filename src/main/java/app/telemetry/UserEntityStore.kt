/*
 * Persists a passkey user entity as JSON text through encrypted storage, and keeps a separate byte
 * value; both live in the PASSKEY area of SecurePrefs. Every storage call runs on Dispatchers.IO,
 * so callers can use these methods from any coroutine context. Passing null to either save method
 * deletes that entry rather than storing a null.
 */
package app.telemetry

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.belnevio.auth.webauthn.PublicKeyCredentialUserEntity
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Persistence for `PublicKeyCredentialUserEntity` and a related byte value.
 */
internal class UserEntityStore(private val storage: SecurePrefs) {
    suspend fun saveEntity(entity: PublicKeyCredentialUserEntity?) {
        // Encoding happens before the dispatcher switch, and a null entity skips encoding so its
        // entry is removed.
        val raw = entity?.let { Json.encodeToString(it) }
        withContext(Dispatchers.IO) {
            if (raw != null) {
                storage.putEncrypted(StorageArea.PASSKEY, USER_ENTITY, raw)
            } else {
                storage.removeEntry(StorageArea.PASSKEY, USER_ENTITY)
            }
        }
    }

    suspend fun loadEntity(): PublicKeyCredentialUserEntity? {
        val raw = withContext(Dispatchers.IO) {
            storage.getDecrypted(StorageArea.PASSKEY, USER_ENTITY)
        }
        // Decoding targets the nullable type, so a stored JSON null also gives null, and malformed
        // text throws from decodeFromString.
        return raw?.let { Json.decodeFromString<PublicKeyCredentialUserEntity?>(it) }
    }

    suspend fun saveBytes(bytes: ByteArray?) {
        withContext(Dispatchers.IO) {
            if (bytes != null) storage.putBytes(StorageArea.PASSKEY, USER_ENTITY_BYTES, bytes)
            else storage.removeEntry(StorageArea.PASSKEY, USER_ENTITY_BYTES)
        }
    }

    /**
     * Returns whatever readBytes gives for the bytes key, without decoding it.
     */
    suspend fun readStoredValue() = withContext(Dispatchers.IO) {
        storage.readBytes(StorageArea.PASSKEY, USER_ENTITY_BYTES)
    }

    companion object {
        // Storage keys for the serialized entity and the byte value
        private const val USER_ENTITY = "2D4EAD4D-B311-4875-B288-FA1CE00343DE"
        private const val USER_ENTITY_BYTES = "13EF1C59-12C6-4F19-808C-68B7E5BF4127"
    }
}
