package app.diagnostics

import app.telemetry.JsonParser2
import app.telemetry.SecurePrefs

/**
 * The storage migration DeviceRegistrar runs before it writes a registration: it brings what an
 * earlier run stored up to the current storage format. No earlier format than the current one is
 * known here, so a migration marks the store as current, once.
 */
internal class Gesture(
    private val storage: SecurePrefs,
    private val serializer: JsonParser2
) {
    fun migrate() {
        if (storage.getPlainKey(K_STORAGE_VERSION) == null) {
            storage.store(K_STORAGE_VERSION, serializer.toJson(STORAGE_VERSION))
        }
    }

    private companion object {
        const val K_STORAGE_VERSION = "i_storageVersion"
        const val STORAGE_VERSION = 1
    }
}
