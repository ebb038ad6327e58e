package app.diagnostics

import android.media.MediaDrm
import app.telemetry.SingleIdSource
import java.util.UUID

/** The Widevine DRM device id (MediaDrm's deviceUniqueId, as hex), null where the device has no Widevine. */
class DrmDeviceIdProvider : SingleIdSource(InfoSources.IdentifierFields.instance.idDrm) {

    override suspend fun resolveFallback(): String? = runCatching {
        val drm = MediaDrm(WIDEVINE)
        try {
            drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID).joinToString("") { "%02x".format(it) }
        } finally {
            drm.close()
        }
    }.getOrNull()

    private companion object {
        val WIDEVINE: UUID = UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L)
    }
}
