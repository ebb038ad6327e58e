package app.diagnostics

import app.telemetry.SecurePrefs
import app.telemetry.StorageArea
import com.belnevio.sse.models.NameValuePair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Singleton that holds a Channel through which API stats are sent,
 * so they can be captured into secure storage.
 */
object ApiStatsCollector {
    /**
     * The buffer is unbounded, so a send never waits for room, and strings sit here until a
     * capture coroutine receives them. Each element goes to exactly one receiver, so two running
     * captures would split the strings between them and not each see all of them.
     */
    private val channel = Channel<String>(Channel.UNLIMITED)

    /**
     * Launches one coroutine in the given scope that drains the channel for as long as that scope
     * lives, and returns its Job. Strings sent before this call stay buffered and are written once
     * it starts. consumeEach cancels the channel when the loop ends, so cancelling the scope
     * leaves this singleton's channel cancelled. After that, later sends fail and a second call
     * cannot receive from it again.
     */
    fun startCapture(
        coroutineScope: CoroutineScope,
        secureStorage: SecurePrefs
    ) = coroutineScope.launch {
        // Strings already stored during this capture, so each is written only once.
        val captured = LinkedHashSet<String>()
        // For each string we get, store it.
        channel.consumeEach { part ->
            if (!captured.contains(part)) {
                // A failed write leaves the string out of captured, so the next time the same
                // string arrives it is tried again and not dropped for good. The failure is logged
                // and the loop goes on to the next string.
                runCatching {
                    // Stores the string with itself as both key and value, which is what lets
                    // collectNameValuePairs find it later by that fixed name.
                    secureStorage.putEncrypted(StorageArea.apiStats, part, part)
                    // The string is added only after the write returns. For example, sending
                    // "upload:" twice stores it on the first receipt and skips the second. Because
                    // the set starts empty on every startCapture call, a new capture writes it
                    // again.
                    captured.add(part)
                }.onFailure {
                    Journal.logError("ApiStats could not be captured", it)
                }
            }
        }
    }

    /**
     * Returns at once because the buffer is unlimited, unless the channel has been closed or
     * cancelled, in which case the send throws.
     */
    suspend fun sendToChannel(data: String) = channel.send(data)

    /**
     * Builds the report from storage alone, not from the channel, so it sees strings written by
     * any earlier capture and works even when no capture is running. A string that was sent under
     * a name not in the fixed keys below is stored but never reported.
     */
    fun collectNameValuePairs(secureStorage: SecurePrefs): List<NameValuePair> {
        // The result follows the order of the lookups below, not the order in which strings were
        // captured. A key with nothing stored is left out, so an empty storage area gives an empty
        // list.
        val pairs = mutableListOf<NameValuePair>()
        // Each block reads one fixed key and, when a value comes back, wraps that decrypted value
        // (not the key) in a NameValuePair. A null result means nothing is stored under that key,
        // and nothing is added.
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerGetUbaInstance")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerUnregister")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMmeControllerSendLogs")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMmeControllerSendCustomLogs")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMmeControllerRequestListVersion")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMmeControllerRequestListUpdate")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsSendLogsOverloads")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsSendLogsCustomOverloads")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsrequestListUpdateOverloads")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsInitiateOverloads")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsgetRootDetectionState")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMmeControllerGetMalwareDetection")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerwhiteBoxCreateItem")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerwhiteBoxReadItem")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerwhiteBoxUpdateItem")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerwhiteBoxDestroyItem")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsMMEControllerauthenticate")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        // This key and the a_apiStatsInitiateOverloads key read earlier are separate lookups. Keys
        // are matched whole, so neither picks up the other's value.
        secureStorage.getDecrypted(StorageArea.apiStats, "a_apiStatsInitiate")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        // From here on the keys end in a colon rather than starting with a_apiStats. They are
        // looked up the same way, and each adds at most one pair.
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:printDeviceDescription:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:init:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:Overloads:init:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:upgrade:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:Overloads:upgrade:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateRegistrationPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:Overloads:generateRegistrationPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:getRootDetectionState:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:getMalwareDetectionState:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:whiteBoxCreateItem:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MEManager:whiteBoxReadItem:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:whiteBoxUpdateItem:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:whiteBoxDestroyItem:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:authenticate:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:isBiometricsEnrolled:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:isRegistered:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateLogPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateCustomLogPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateListRequestPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateDeltaRequestPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:getListVersion:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:handlePayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:unRegister:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:controlDebug:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MMEController:getPendingMessagesFromServer:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateCustomerResponsePayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generateUpdateDeviceTokenPayload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:isDeviceTokenUpdated:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MMEController:sendCustomerResponse:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MME:generatePendingMessagesRequest:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MMEController:updateDeviceToken:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        // Lookups match the whole key exactly. For example, "screenStart:" is found only if that
        // exact string, colon included, was sent through the channel and stored.
        secureStorage.getDecrypted(StorageArea.apiStats, "screenStart:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "screenEnd:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "upload:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "dispatchEvents:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "randomLargeLong:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "getSessionId:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "setSessionId:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "getUbaSessionId:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        // The lookups do not depend on one another. Adding a key means adding one more block, and
        // where it goes in this sequence sets where its pair appears in the result.
        secureStorage.getDecrypted(StorageArea.apiStats, "MMEWrapper:start:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        secureStorage.getDecrypted(StorageArea.apiStats, "MMEWrapper:sendDeviceData:")
            ?.let {
                pairs.add(NameValuePair(it))
            }
        // Unlike the blocks above, these keys are only checked for presence. The stored value is
        // ignored and the key text itself becomes the pair, so a stored value that differs from
        // its key would still report the key.
        listOf(
            "MMESuspendable:init:",
            "MMESuspendable:upgrade:",
            "MMESuspendable:isRegistered:",
            "MMESuspendable:generateLogPayload:",
            "MMESuspendable:generateListRequestPayload:",
            "MMESuspendable:generateDeltaRequestPayload:",
            "MMESuspendable:getListVersion:",
            "MMESuspendable:handlePayload:",
            "MMESuspendable:unRegister:",
            "MMESuspendable:getRootDetectionState:",
            "MMESuspendable:getMalwareDetectionState:",
            "MMESuspendable:whiteBoxCreateItem:",
            "MMESuspendable:whiteBoxUpdateItem:",
            "MMESuspendable:whiteBoxReadItem:",
            "MMESuspendable:whiteBoxDestroyItem:",
            "MMESuspendable:authenticate:callback",
            "MMESuspendable:authenticate:sequential",
            "MMESuspendable:isBiometricsEnrolled:",
            "MMESuspendable:generateRegistrationPayload:",
            "MMESuspendable:generateCustomerResponsePayload:",
            "MMESuspendable:generatePendingMessagesRequest:",
            "MMESuspendable:generateUpdateDeviceTokenPayload:",
            "MMESuspendable:isDeviceTokenUpdated:"
        ).forEach { key ->
            // The key itself is reported when a value is stored under it.
            if (secureStorage.getDecrypted(StorageArea.apiStats, key) != null) {
                // Each key in this list adds at most one pair, in list order, after all the pairs
                // from the earlier individual lookups.
                pairs.add(NameValuePair(key))
            }
        }
        // A new list is built on each call and the collector keeps no reference to it, so callers
        // may change it freely.
        return pairs
    }
}
