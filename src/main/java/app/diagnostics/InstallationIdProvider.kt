/*
 * Supplies a per-installation identifier stored encrypted in SecurePrefs under the INSTALLATION
 * area. getOrCreateInstallationId makes and saves a random UUID the first time it runs. The
 * fallback used by SingleIdSource only reads, so it returns null until an ID has been created.
 */
package app.diagnostics

import app.telemetry.ProviderListener
import app.telemetry.SecurePrefs
import app.telemetry.SingleIdSource
import app.telemetry.StorageArea
import java.util.UUID

/**
 * An InstallationIdProvider provides an installation ID.
 */
class InstallationIdProvider(
    private val storage: SecurePrefs,
) : SingleIdSource(
    InfoSources.instance.installationId()
), ProviderListener {
    override suspend fun resolveFallback(): String? {
        return loadInstallationId()
    }

    fun getOrCreateInstallationId(): String {
        val areaName = StorageArea.INSTALLATION
        val key = "5230360F-22E4-46B8-AA27-DB912BB29E9F"

        // Later calls find the stored value, so the ID stays the same for the installation.
        var id = storage.getDecrypted(areaName, key)
        if (id == null) {
            id = UUID.randomUUID().toString()
            storage.putEncrypted(areaName, key, id)
        }
        return id
    }

    private fun loadInstallationId(): String? {
        return storage.getDecrypted(StorageArea.INSTALLATION, "5230360F-22E4-46B8-AA27-DB912BB29E9F")
    }

    private companion object
}
