package com.belnevio

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Future

/** The SDK's core API as suspend functions. */
interface MMESuspendable {
    val networking: MMENetworkingSuspendable

    suspend fun authenticate(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo, callback: BiometricPrompt.AuthenticationCallback)
    suspend fun generateCustomerResponsePayload(message: InAuthenticateMessage, decision: String, trxId: String, custReason: String?): Any?
    suspend fun generateDeltaRequestPayload(baseSignatureVersionList: List<String>?, serverDppUrl: String): Any?
    suspend fun generateListRequestPayload(listTypes: List<String>, serverDppUrl: String): Any?
    suspend fun generateLogPayload(selectedLogs: List<String>?, logDataMap: Map<String, *>, endpointUrl: String, collectionOverrides: Map<String, *>, collectionInterval: MMEConstants.MLEventType?): Any?
    suspend fun generatePendingMessagesRequest(serverDppUrl: String): Any?
    suspend fun generateRegistrationPayload(keyAlgo: String, variableAttributes: Map<String, *>?): Any?
    suspend fun generateUpdateDeviceTokenPayload(deviceToken: String): Any?
    suspend fun getListVersion(listType: String): Any?
    suspend fun getLocalModelState(modelType: MMEConstants.MLEventType): Any?
    suspend fun getMalwareDetectionState(): Any?
    suspend fun getRootDetectionState(enable: Boolean): Any?
    suspend fun handlePayload(payloadJson: ByteArray): Any?
    suspend fun init(serverConfig: String, keyConfig: ByteArray, wid: String, keyAlgo: String)
    suspend fun isBiometricsEnrolled(): Boolean
    suspend fun isDeviceTokenUpdated(sToken: String): Boolean
    suspend fun isRegistered(): Boolean
    suspend fun requireAuthentication(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo): BiometricPrompt.AuthenticationResult
    suspend fun unRegister(): ByteArray?
    suspend fun upgrade(serverConfig: String, keyConfig: ByteArray, wid: String, keyAlgorithm: String): ByteArray
    suspend fun whiteBoxCreateItem(filename: String, content: ByteArray, options: Array<WhiteboxPolicy>)
    suspend fun whiteBoxDestroyItem(filename: String, options: Array<WhiteboxPolicy>)
    suspend fun whiteBoxReadItem(filename: String, options: Array<WhiteboxPolicy>): ByteArray?
    suspend fun whiteBoxUpdateItem(filename: String, data: ByteArray, options: Array<WhiteboxPolicy>)
}

/** Sends a payload the SDK built to the risk server and answers with the server's reply. */
interface MMENetworkingSuspendable {
    suspend fun sendPayloadMultipart(byteArray: ByteArray, s: String): ByteArray
}

/** [MMENetworkingSuspendable] for callers without coroutines. */
interface MMENetworking {
    fun sendPayloadMultipart(data: ByteArray, serverUrl: String): Future<ByteArray?>
    fun sendPayloadMultipart(data: ByteArray, serverUrl: String, callback: InMobileCallback)
}

/** Device data collection in one call: registration payload, signature lists and events. */
interface MMEWrapperSuspendable {
    suspend fun start(): Any
    suspend fun sendDeviceData(eventName: String, params: Map<String, String>): Any
}

/**
 * The server round trips of the SDK: each builds the payload, posts it to the server URL and
 * handles the answer.
 */
interface MMEControllerSuspendable {
    /** Initializes the SDK with the account's keys and registers the device unless it is already. */
    suspend fun initiate(accountGUID: String, serverKeysMessage: ByteArray, applicationID: String, serverURL: String): Map<String, Any>?

    /** Sends the device logs the server's log configuration asks for, under [transactionID]. */
    suspend fun sendLogs(transactionID: String, serverURL: String): Map<String, Any>?

    /** Fetches the newer versions of the given signature lists. */
    suspend fun requestListUpdate(listTypes: List<String>, serverURL: String): Map<String, Any>?
}
