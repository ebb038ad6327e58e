/*
 * Implements the suspendable multipart upload by handing the byte payload and string to an upload
 * client, run through callSuspend with a fixed code and label.
 */
package app.telemetry

import app.diagnostics.callSuspend
import com.belnevio.InMobileException
import com.belnevio.MMENetworkingSuspendable

/**
 * Forwards multipart payload uploads to [network].
 */
class NetworkPayloadSender(
    private val network: UploadClient
) : MMENetworkingSuspendable {

    @Throws(InMobileException::class)
    override suspend fun sendPayloadMultipart(byteArray:ByteArray, s: String) =
        callSuspend("5003", "MMENetworkingSuspendable:sendPayloadMultipart:") {
            // The string is passed first and the bytes second, the reverse of the parameter order
            // of sendPayloadMultipart.
            network.upload(s, byteArray)
        }
}
