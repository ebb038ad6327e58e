package app.diagnostics

import app.telemetry.SingleIdSource
import app.telemetry.SecurePrefs
import app.telemetry.StorageArea
import java.util.UUID

class StoredDeviceIdProvider : SingleIdSource {

    private companion object

    private val storage: SecurePrefs

    constructor(storage: SecurePrefs) : super(InfoSources.IdentifierFields.instance.getIdResilient()) {
        this.storage = storage
    }

    // Returns the stored id, creating and storing a random one on first use.
    override suspend fun resolveFallback(): String? {

        // A missing value is the only case that creates an id; once stored, later calls return
        // that same id.
        var id = storage.getDecrypted(StorageArea.deviceId, "f7624b8d-ee15-4ad8-bae4-6a552bb773e5")

        if (id == null) {
            id = UUID.randomUUID().toString()

            storage.putEncrypted(StorageArea.deviceId, "f7624b8d-ee15-4ad8-bae4-6a552bb773e5", id)
        }

        return id
    }
}
