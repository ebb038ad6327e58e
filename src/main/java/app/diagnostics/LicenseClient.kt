package app.diagnostics

import kotlinx.coroutines.runBlocking

/**
 * Sends the UBA manager's event batches: seals a batch as the risk server's UBA message (which the
 * engine builds only for a registered device) and posts it to the UBA server URL.
 */
class LicenseClient {
    fun apiOf(eventJson: String): ByteArray = runBlocking {
        InMobileCore.instance.repository.processUbaPayload(eventJson)
    }

    /** True when the server took the batch, so the sent events can be dropped. */
    fun sendLicense(body: ByteArray, serverUrl: String?): Boolean {
        if (serverUrl.isNullOrBlank()) return false
        return runCatching {
            InMobileCore.instance.networking.sendPayloadMultipart(body, serverUrl).get() != null
        }.getOrDefault(false)
    }
}
