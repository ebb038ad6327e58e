/*
 * Runs the device's exchanges with the server: registration, customer responses, log upload,
 * unregistration, keyed initialization, signature-list resolution and pending-message retrieval.
 * Most calls take the same path. apiCore builds the request bytes, networkClient uploads them to
 * the given URL, and the reply goes back through apiCore.processResponse or the JSON serializer.
 * Signature handling reads list versions from apiCore and maps the requested list names to the
 * output keys "root", "malware", "log_config" and "model". storage is read only to check for a
 * stored malware list version.
 */
package app.diagnostics

import kotlinx.coroutines.coroutineScope
import app.telemetry.JsonParser2
import app.telemetry.SecurePrefs
import app.telemetry.UploadClient
import app.telemetry.containsAny
import com.google.gson.reflect.TypeToken
import com.belnevio.InAuthenticateMessage
import com.belnevio.InvalidParameterException
import com.belnevio.InvalidResponseException
import com.belnevio.MMEConstants

/**
 * Manages requests to the server.
 * Depends on the upload client and the API core to fulfill the request.
 */
class ServerRequestClient(
    private val networkClient: UploadClient,
    internal val apiCore: ConsentHolder,
    private val serializer: JsonParser2,
    private val storage: SecurePrefs
) {
    /**
     * Send a payload to the server and parse the response
     */
    internal suspend fun postAndDecode(url: String, payload: ByteArray): Map<String, String?> {
        // The reply is not parsed here; apiCore.processResponse turns the raw bytes into a string
        // map, so any decoding failure comes from that call.
        val responseBytes = networkClient.upload(url, payload)
        return apiCore.processResponse(responseBytes)
    }


    /**
     * Always returns all three versions under fixed output keys. Each !! throws
     * NullPointerException when apiCore has no version for that list, so this suits only states
     * where all three exist.
     */
    private suspend fun buildSignatureMap(): Map<String,Any>{
        return mutableMapOf<String,Any>().apply {
            put("root", apiCore.getListVersion("ROOT_SIG")!!)
            put("malware", apiCore.getListVersion("MW_SIG")!!)
            put("log_config", apiCore.getListVersion("LOG_CONFIG")!!)
        }
    }

    /**
     * Root and malware match either their internal name or their output key, so ["root"] yields
     * {"root": version of ROOT_SIG}. The other two lists match only the exact names "LOG_CONFIG"
     * and "model". outputSigs is copied, so the caller's map stays unchanged. A null outputSigs
     * starts a LinkedHashMap, which keeps the order root, malware, log_config, model. The result
     * is never null, though the type allows it.
     */
    internal suspend fun buildRequestSignatures(signatureList: MutableList<String>, outputSigs: MutableMap<String, Any>? = null): MutableMap<String, Any>? {
        val outputSignatures = outputSigs?.toMutableMap() ?: LinkedHashMap()

        if (containsAny(signatureList, "ROOT_SIG", "root")) {
            outputSignatures.put("root", apiCore.getListVersion("ROOT_SIG")!!)
        }
        if (containsAny(signatureList, "MW_SIG", "malware")) {
            outputSignatures.put("malware", apiCore.getListVersion("MW_SIG")!!)
        }
        if (signatureList.contains("LOG_CONFIG")) {
            outputSignatures.put("log_config", apiCore.getListVersion("LOG_CONFIG")!!)
        }
        if (signatureList.contains("model")) {
            outputSignatures.put("model", apiCore.getListVersion("model")!!)
        }

        return outputSignatures
    }

    /**
     * Register the mobile device token with the server
     */
    suspend fun register(deviceToken: String, registrationURL: String?) {
        // Only a null URL is rejected here; an empty one goes straight to the upload.
        if (registrationURL == null){
            throw InvalidParameterException("MISSING PARAMETER: SERVER URL", "ServerURL parameter is null or empty")
        }
        // The bytes returned by apiCore.storeDeviceToken are uploaded, not the raw token, and the
        // upload's reply is ignored.
        val encryptedToken = apiCore.storeDeviceToken(deviceToken)
        networkClient.upload(registrationURL, encryptedToken)
    }


    suspend fun sendCustomerResponse(respMsgText: String, msg: InAuthenticateMessage, deviceStatusUrl: String, trustMarkText: String?, userName: String?): Any? {
        if (respMsgText.isEmpty()) {
            throw InvalidParameterException("MISSING_PARAMETER : RESPONSE", "The custom response message parameter is null or empty")
        }
        // All three checks run before apiCore builds a payload, so invalid input never reaches the
        // network.
        if (msg.getConfirmationID().isNullOrEmpty()) {
            throw InvalidParameterException("INVALID INAUTHENTICATE MESSAGE", "InAuthenticateMessage is null or empty")
        }
        if (deviceStatusUrl.isEmpty()) {
            throw InvalidParameterException("MISSING PARAMETER: SERVER URL", "ServerURL parameter is null or empty")
        }

        val payload = apiCore.confirmAuthentication(
            msg, respMsgText, trustMarkText, userName
        )

        // Any failure in the upload or in JSON parsing is logged and rethrown as
        // InvalidResponseException carrying the original message. Errors from
        // confirmAuthentication above are not wrapped this way.
        try {
            val responseBytes = networkClient.upload(deviceStatusUrl, payload)

            // Gson needs an anonymous TypeToken subclass to keep the generic Map type at runtime.
            val typeToken = object : TypeToken<Map<String, Any>>() {}.type
            return serializer.fromJson(
                responseBytes.decodeToString(),
                typeToken
            )
        } catch (e: Exception) {
            Journal.logger.logInfo(e) { "sendCustomerResponse" }
            throw InvalidResponseException("ERROR_DECRYPTING_OBJECT", "Failed to send customer response payload: ${e.message}")
        }
    }


    /**
     * Send client logs to the server and return the transaction id used.
     * A transaction id is generated when none is given.
     */
    suspend fun sendLogs(
        logRequestNames: MutableList<String>,
        localState: MutableMap<String, Any?>?,
        transactionId: String?,
        serverUrl: String,
        authResponse: MutableMap<String, Any>?,
        eventType: MMEConstants.MLEventType? = null
    ): Map<String, String> {
        // Names without a matching LogType are dropped. "android_message_digest" is read as a
        // separate flag, not as a log type.
        val logTypes = logRequestNames.mapNotNull { app.diagnostics.LogType.fromName(it) }
        val digestAndroid = logRequestNames.contains("android_message_digest")

        // Throws only for a non-empty request in which no name is usable. ["foo"] throws, ["foo",
        // "android_message_digest"] passes with no log types, and an empty list passes.
        if (!digestAndroid && logTypes.isEmpty() && logRequestNames.isNotEmpty()) {
            throw InvalidParameterException(
                "THE SELECTED LOGS ARE NOT IN THE SERVER LOG CONFIGURATION",
                "Selected logs are not in the server log config: $logRequestNames"
            )
        }

        // A null or empty id is replaced by a random UUID. That chosen id goes into the payload
        // and into the returned map.
        val finalTransactionId = if (transactionId.isNullOrEmpty()) {
            java.util.UUID.randomUUID().toString()
        } else transactionId

        // The casts are unchecked: they change only the static type, so an entry of another type
        // would fail later, where it is read.
        @Suppress("UNCHECKED_CAST")
        val payload = apiCore.sendScoringLogs(
             logTypes,
             digestAndroid,
             localState as Map<String, String>?,
             finalTransactionId,
             authResponse as Map<String?, Any?>?,
             eventType
         )

        val responseBytes = networkClient.upload(serverUrl, payload)

        // The decoded reply is not returned; the caller gets only the transaction id.
        apiCore.processResponse(responseBytes)

        return mapOf("transactionId" to finalTransactionId)
    }

    /**
     * Notify the server of the unregistration.
     * Then reset the application's state, even if the server call failed
     */
    suspend fun unregister(statusUrl: String) {
        // Failures from building the payload and from the upload are both caught, so neither can
        // stop the reset below.
        try {
            val payload = apiCore.fetchStatusPayload()
            networkClient.upload(statusUrl, payload)
        } catch (exc: Throwable) {
            Journal.logger.logError(exc) { "Unregistration with the server failed. Cleanup will proceed anyway." }
        }

        // Reached whether or not the server call succeeded.
        apiCore.refreshState()
    }


    suspend fun sendEncryptedRequest(
        tkn1: String,
        digest: ByteArray,
        tkn2: String?,
        clientSecret: String?,
        options: Map<String, Any>?,
        serverUrl: String,
        errorCode: String?
    ): Any? {
        // Keys are installed first, so isRegistered and buildPayload both see them.
        apiCore.initializeWithKeys(tkn1, digest, tkn2, clientSecret)

        // A registered device gets its local signature versions and makes no network call.
        // Otherwise the upload's decoded reply is returned.
        if (apiCore.isRegistered()) {
            return buildSignatureMap()
        } else {
            val payload = apiCore.buildPayload(options, errorCode)
            val responseBytes = networkClient.upload(serverUrl, payload)
            return apiCore.processResponse(responseBytes)
        }
    }

    /**
     * Drops the signature lists whose local version already matches the remote one,
     * then builds the signatures for the requested lists.
     */
    suspend fun resolveSignatureList(
        initialList: MutableList<String>,
        serverUrl: String?,
        interactionId: String
    ): Any? {
        // Works on a copy, so the caller's list is left unchanged.
        val signatureList = initialList.toMutableList()
        var hasMalwareEntry = false

        if (signatureList.isNotEmpty()) {

            if (containsAny(signatureList, "ROOT_SIG","root")) {
                val currentListVersion = apiCore.getListVersion("ROOT_SIG")
                val remoteListVersion = apiCore.getListVersion("REMOTE_ROOT_SIG")

                // ROOT_SIG is dropped only when a remote version exists and equals the local one.
                if (remoteListVersion != null && remoteListVersion == currentListVersion) {
                    signatureList.remove("ROOT_SIG")
                }
            }

            if (containsAny(signatureList, "MW_SIG","malware")) {
                val currentListVersion = apiCore.getListVersion("MW_SIG")
                val remoteListVersion = apiCore.getListVersion("REMOTE_MW_SIG")

                // This check has no null guard, so two missing versions also count as a match and
                // drop MW_SIG.
                if (remoteListVersion == currentListVersion) {
                    signatureList.remove("MW_SIG")
                } else {
                    // When the versions differ, a stored "mwSigListVersion" sets hasMalwareEntry,
                    // which puts an extra "MW_SIG" at the front of the request list below.
                    val mwSigListVersion = storage.getPlainKey("mwSigListVersion")
                    if (mwSigListVersion != null) {
                        hasMalwareEntry = true
                    }
                }
            }

            if (signatureList.contains("LOG_CONFIG")) {
                val localLogConfig = apiCore.getListVersion("LOG_CONFIG")
                val remoteLogConfig = apiCore.getListVersion("REMOTE_LOG_CONFIG")

                if (remoteLogConfig != null && remoteLogConfig == localLogConfig) {
                    signatureList.remove("LOG_CONFIG")
                }
            }
        }

        // If every list was dropped, the result is an empty map.
        return if (signatureList.isNotEmpty()) {
            val options = java.util.ArrayList<String>()
            coroutineScope {
                if (hasMalwareEntry) {
                    // "MW_SIG" can appear twice in options. buildRequestSignatures only tests for
                    // presence, so the duplicate still gives a single "malware" entry.
                    options.add("MW_SIG")
                }
                options.addAll(signatureList)

                // Both branches build signatures from the pruned list.
                buildRequestSignatures(options)
            }
        } else {
            buildRequestSignatures(signatureList)
        }
    }


    suspend fun getPendingMessages(interactionID: String, serverUrl: String?): Any? {
        // As in register, only null is rejected; an empty URL is not checked.
        if(serverUrl == null){
            throw InvalidParameterException("MISSING PARAMETER: SERVER URL", "ServerURL parameter is null or empty")
        }
        val payload = apiCore.fetchPayloadFor(interactionID)
        // The unchecked cast relies on the map returned by processResponse.
        val rawResult = postAndDecode(serverUrl, payload) as Map<String, Any>
        if(!rawResult.containsKey("messages")) throw InvalidResponseException("ERROR_DECRYPTING_OBJECT", "Failed to handle pending messages payload")
        // The "messages" value is turned back into text with toString and parsed again, so that
        // text must be JSON the serializer can read as a list of messages.
        val serializedResult = rawResult["messages"].toString()
        val typeToken = object : TypeToken<List<InAuthenticateMessage>>() {}.type
        val messageList: List<InAuthenticateMessage> = serializer.fromJson(serializedResult, typeToken)
        return messageList
    }
}
