/*
 * Exposes a ConsentHolder through the MMESuspendable interface. Each override passes a numeric
 * code string, a label and a block to callSuspend, and the block reaches the holder through apiOf.
 * A few methods do more: generateLogPayload checks the selected log names, isRegistered and
 * whiteBoxReadItem turn one exception message into false or null, requireAuthentication turns the
 * biometric callback into a suspending result, and unRegister cleans up even when the server call
 * fails. The only shared state is the companion's counters, which apiOf reads on every call.
 */
package app.diagnostics

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CompletableDeferred
import com.belnevio.BiometricAuthException
import com.belnevio.InAuthenticateMessage
import com.belnevio.InMobileException
import com.belnevio.InvalidParameterException
import com.belnevio.MMEConstants
import com.belnevio.MMENetworkingSuspendable
import com.belnevio.MMESuspendable
import com.belnevio.WhiteboxPolicy

/**
 * api stays private and is reached only through apiOf, while networking is exposed unchanged to
 * meet the interface.
 */
class MmeSuspendableAdapter(
    private val api: ConsentHolder,
    override val networking: MMENetworkingSuspendable
) : MMESuspendable {

    /**
     * These fields live in the companion, so every adapter instance reads and writes the same
     * values, and nothing locks them.
     */
    private companion object {
        private var counter = 17
        private var residue = 0
        private var increment = 1
        private var modulus = 2
        /**
         * With the starting values, start is 17 + 1 = 18 and 18 * 17 = 306, whose remainder mod 2
         * is 0, equal to residue 0. Both checks in apiOf therefore pass without reassigning
         * anything, and the block always returns the holder itself.
         */
        fun resetValue() = 13

        // Returns the adapter's api while stepping the counters.
        private fun apiOf(adapter: MmeSuspendableAdapter) = adapter.api.run { val start = counter + increment; if ((start * counter).rem(modulus) == residue) Unit else run { counter = 17 + 34; residue = resetValue() } ; if ((start * counter).rem(modulus) == residue) Unit else run { counter = resetValue() ; residue = resetValue() * 2 } ; this }
    }

    /**
     * The caller's callback is handed straight to the holder, so the outcome arrives through that
     * callback and not as a return value. requireAuthentication uses the same code "1022" with a
     * different label.
     */
    override suspend fun authenticate(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo, callback: BiometricPrompt.AuthenticationCallback) = callSuspend("1022", "MMESuspendable:authenticate:callback") {
        apiOf(this).authenticateBiometric(activity, promptInfo, callback)
    }

    override suspend fun generateCustomerResponsePayload(message: InAuthenticateMessage, decision: String, trxId: String, custReason: String?): Any? = callSuspend("4006", "MMESuspendable:generateCustomerResponsePayload:") {
        apiOf(this).confirmAuthentication(message, decision, trxId, custReason)
    }

    override suspend fun generateDeltaRequestPayload(baseSignatureVersionList: List<String>?, serverDppUrl: String): Any? = callSuspend("1007", "MMESuspendable:generateDeltaRequestPayload:") {
        apiOf(this).requestSignatureFiles(baseSignatureVersionList, serverDppUrl)
    }

    override suspend fun generateListRequestPayload(listTypes: List<String>, serverDppUrl: String): Any? = callSuspend("1006", "MMESuspendable:generateListRequestPayload:") {
        apiOf(this).fetchSignatures(listTypes, serverDppUrl)
    }

    /**
     * types keeps each LogType whose code appears in selectedLogs, so unknown names are dropped
     * silently and a null selection gives an empty list.
     */
    override suspend fun generateLogPayload(selectedLogs: List<String>?, logDataMap: Map<String, *>, endpointUrl: String, collectionOverrides: Map<String, *>, collectionInterval: MMEConstants.MLEventType?): Any? = callSuspend("1004", "MMESuspendable:generateLogPayload:") {
        val types = selectedLogs?.let { logs -> LogType.values().filter { logs.contains(it.code) } } ?: emptyList()
        // The check throws only for a non-null selection that matches no LogType and lacks
        // "android_message_digest". For example, an empty list throws, while
        // ["android_message_digest"] passes with empty types and includeGdm true.
        if (selectedLogs != null && types.isEmpty() && selectedLogs.contains("android_message_digest").not()) throw InvalidParameterException("THE SELECTED LOGS ARE NOT IN THE SERVER LOG CONFIGURATION", "Selected logs are not in the server log config: $selectedLogs")
        val includeGdm = selectedLogs?.contains("android_message_digest") == true
        // These casts are unchecked because of generic erasure. An entry of the wrong type fails
        // only later, when the holder reads it.
        @Suppress("UNCHECKED_CAST")
        apiOf(this).sendScoringLogs(types, includeGdm, logDataMap as Map<String, String>, endpointUrl, collectionOverrides as Map<String?, Any?>, collectionInterval)
    }

    override suspend fun generatePendingMessagesRequest(serverDppUrl: String): Any? = callSuspend("4004", "MMESuspendable:generatePendingMessagesRequest:") {
        apiOf(this).fetchPayloadFor(serverDppUrl)
    }

    /**
     * The holder takes the attributes first and keyAlgo second, the reverse of this method's
     * parameter order.
     */
    override suspend fun generateRegistrationPayload(keyAlgo: String, variableAttributes: Map<String, *>?): Any? = callSuspend("1002", "MMESuspendable:generateRegistrationPayload:") {
        @Suppress("UNCHECKED_CAST")
        apiOf(this).buildPayload(variableAttributes as Map<String, Any>?, keyAlgo)
    }

    override suspend fun generateUpdateDeviceTokenPayload(deviceToken: String): Any? = callSuspend("4013", "MMESuspendable:generateUpdateDeviceTokenPayload:") {
        apiOf(this).storeDeviceToken(deviceToken)
    }

    override suspend fun getListVersion(listType: String): Any? = callSuspend("1008", "MMESuspendable:getListVersion:") {
        apiOf(this).getListVersion(listType)
    }

    override suspend fun getLocalModelState(modelType: MMEConstants.MLEventType): Any? = callSuspend("6027", "MMESuspendable:getLocalModelState:") {
        apiOf(this).runMLEvent(modelType)
    }

    override suspend fun getMalwareDetectionState(): Any? = callSuspend("1014", "MMESuspendable:getMalwareDetectionState:") {
        apiOf(this).fetchMalwareLog()
    }

    override suspend fun getRootDetectionState(enable: Boolean): Any? = callSuspend("1013", "MMESuspendable:getRootDetectionState:") {
        apiOf(this).updateEnabled(enable)
    }

    override suspend fun handlePayload(payloadJson: ByteArray): Any? = callSuspend("1009", "MMESuspendable:handlePayload:") {
        apiOf(this).processResponse(payloadJson)
    }

    /**
     * init calls initializeWithKeys, whereas upgrade calls initializeSdk with an extra trailing
     * null.
     */
    override suspend fun init(serverConfig: String, keyConfig: ByteArray, wid: String, keyAlgo: String) = callSuspend("6000", "MMESuspendable:init:") {
        apiOf(this).initializeWithKeys(serverConfig, keyConfig, wid, keyAlgo)
    }

    override suspend fun isBiometricsEnrolled(): Boolean = callSuspend("1024", "MMESuspendable:isBiometricsEnrolled:") {
        apiOf(this).isBiometricAvailable()
    }

    override suspend fun isDeviceTokenUpdated(sToken: String): Boolean = callSuspend("4014", "MMESuspendable:isDeviceTokenUpdated:") {
        apiOf(this).matchesDeviceToken(sToken)
    }

    override suspend fun isRegistered(): Boolean = callSuspend("1003", "MMESuspendable:isRegistered:") {
        try {
            apiOf(this).isRegistered()
        } catch (e: InMobileException) {
            // Only the exact message "SDK_NOT_INITIALIZED" is reported as not registered. Every
            // other InMobileException propagates.
            if (e.message == "SDK_NOT_INITIALIZED") false else throw e
        }
    }

    override suspend fun requireAuthentication(activity: FragmentActivity, promptInfo: BiometricPrompt.PromptInfo) = callSuspend("1022", "MMESuspendable:authenticate:sequential") {
        // The deferred turns the callback-based prompt into a single suspending result that is
        // completed by the first of success or error.
        val pendingResult = CompletableDeferred<BiometricPrompt.AuthenticationResult>()

        apiOf(this).authenticateBiometric(activity, promptInfo, object: BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                pendingResult.complete(result)
            }
            // onAuthenticationFailed is not overridden, so a rejected attempt leaves the deferred
            // pending until a later success or error.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                pendingResult.completeExceptionally(BiometricAuthException(errorCode, errString))
            }
        })

        // await suspends until a callback completes the deferred, then returns the result or
        // rethrows the BiometricAuthException.
        pendingResult.await()
    }

    override suspend fun unRegister(): ByteArray? = callSuspend("1010", "MMESuspendable:unRegister:") {
        // runCatching catches any Throwable from fetchStatusPayload, so a server failure is logged
        // and does not stop the cleanup step.
        val result = runCatching {
            apiOf(this).fetchStatusPayload()
        }.onFailure { error ->
            EngineLog.logger.error(error) {
                "Unregistration with the server failed. Cleanup will proceed anyway."
            }
        }

        // refreshState runs whether or not the fetch succeeded, and an exception from it still
        // propagates.
        apiOf(this).refreshState()
        // Returns null when the fetch failed, otherwise the payload it produced.
        result.getOrNull()
    }

    override suspend fun upgrade(serverConfig: String, keyConfig: ByteArray, wid: String, keyAlgorithm: String) = callSuspend("1001", "MMESuspendable:upgrade:") {
        apiOf(this).initializeSdk(serverConfig, keyConfig, wid, keyAlgorithm, null)
    }

    override suspend fun whiteBoxCreateItem(filename: String, content: ByteArray, options: Array<WhiteboxPolicy>) = callSuspend("1015", "MMESuspendable:whiteBoxCreateItem:") {
        apiOf(this).storeWhiteboxData(filename, content, options)
    }

    override suspend fun whiteBoxDestroyItem(filename: String, options: Array<WhiteboxPolicy>) = callSuspend("1018", "MMESuspendable:whiteBoxDestroyItem:") {
        apiOf(this).removeWhiteboxFile(filename, options)
    }

    override suspend fun whiteBoxReadItem(filename: String, options: Array<WhiteboxPolicy>): ByteArray? = callSuspend("1017", "MMESuspendable:whiteBoxReadItem:") {
        try {
            apiOf(this).readWhiteboxFile(filename, options)
        } catch (e: InMobileException) {
            // A missing file reads as null. Any other InMobileException is rethrown.
            if (e.message == "FILE_DOES_NOT_EXIST") null else throw e
        }
    }

    override suspend fun whiteBoxUpdateItem(filename: String, data: ByteArray, options: Array<WhiteboxPolicy>) = callSuspend("1016", "MMESuspendable:whiteBoxUpdateItem:") {
        apiOf(this).updateWhiteboxFile(filename, data, options)
    }

}
