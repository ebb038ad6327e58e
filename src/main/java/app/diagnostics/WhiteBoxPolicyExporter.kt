/*
 * Reads the encrypted white-box policy log list from secure storage and turns it into a JSON
 * array. Each object in the array holds one log's filename, access status and policy names. The
 * array is returned by resolveFallback for the whiteboxPolicyLogs field passed to SingleIdSource.
 */
package app.diagnostics

import com.google.gson.reflect.TypeToken
import com.belnevio.sse.models.WhiteBoxPolicyLog
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import app.telemetry.JsonParser2
import app.telemetry.SecurePrefs
import app.telemetry.SingleIdSource
import app.telemetry.StorageArea

class WhiteBoxPolicyExporter(
    private val storage: SecurePrefs,
    private val serializationService: JsonParser2
) : SingleIdSource(InfoSources.LogStreamFields.instance.whiteboxPolicyLogs) {

    override suspend fun resolveFallback(): JsonArray {
        // The anonymous TypeToken subclass keeps the generic List<WhiteBoxPolicyLog> type for the
        // parser to use.
        val storageType = object : TypeToken<List<WhiteBoxPolicyLog>>() {}.type
        val stored = storage.getDecrypted(StorageArea.whitebox, "WHITE_BOX_POLICY")
        // If storage returns null, logs stays null and the builder returns an empty array.
        val logs = stored?.let { serializationService.fromJson(it, storageType) as List<WhiteBoxPolicyLog> }

        return buildJsonArray {
            logs?.forEach { log ->
                addJsonObject {
                    put("filename", log.filename)
                    put("access_status", log.accessStatus)
                    putJsonArray("policies") {
                        for (policyName in log.policies) {
                            add(policyName)
                        }
                    }
                }
            }
        }
    }
}
