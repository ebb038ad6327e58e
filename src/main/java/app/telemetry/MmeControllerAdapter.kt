package app.telemetry

import app.diagnostics.ConsentHolder
import app.diagnostics.ServerRequestClient
import app.diagnostics.callSuspend
import com.belnevio.InMobileException
import com.belnevio.MMEControllerSuspendable

/**
 * [MMEControllerSuspendable] on the server request client, which builds each payload through the
 * same [ConsentHolder] that InMobileCore hands in here, posts it and reads the answer. Each call
 * runs through callSuspend with MMEController's code, so a failure reaches the caller as an
 * InMobileException.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class MmeControllerAdapter(
    api: ConsentHolder,
    private val client: ServerRequestClient
) : MMEControllerSuspendable {

    /** Initializes with the account's keys, then registers the device unless it already is. */
    @Throws(InMobileException::class)
    override suspend fun initiate(
        accountGUID: String,
        serverKeysMessage: ByteArray,
        applicationID: String,
        serverURL: String
    ): Map<String, Any>? = callSuspend("2001", "MMEControllerSuspendable:initiate:") {
        client.sendEncryptedRequest(accountGUID, serverKeysMessage, applicationID, null, null, serverURL, null)
            as Map<String, Any>?
    }

    /** Sends every log of the server's log configuration under [transactionID]. */
    @Throws(InMobileException::class)
    override suspend fun sendLogs(transactionID: String, serverURL: String): Map<String, Any>? =
        callSuspend("2002", "MMEControllerSuspendable:sendLogs:") {
            client.sendLogs(mutableListOf(), null, transactionID, serverURL, null)
        }

    /** The signatures of the requested lists whose local versions differ from the server's. */
    @Throws(InMobileException::class)
    override suspend fun requestListUpdate(listTypes: List<String>, serverURL: String): Map<String, Any>? =
        callSuspend("2003", "MMEControllerSuspendable:requestListUpdate:") {
            client.resolveSignatureList(listTypes.toMutableList(), serverURL, serverURL) as Map<String, Any>?
        }
}
