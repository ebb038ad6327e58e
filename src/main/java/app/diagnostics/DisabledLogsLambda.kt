package app.diagnostics

import app.telemetry.StorageArea
import com.google.gson.reflect.TypeToken
import com.belnevio.sse.models.Payload

private fun constantZero(): Int = 0

private fun constantTwo(): Int = 2

private fun constantSeventySeven(): Int = 77
private fun constantOne(): Int = 1

/** Requests the payload for [key], leaving out the logs disabled in storage, and returns it as UTF-8 bytes. */
internal suspend fun disabledLogBytes(
    logs: List<String>,
    handler: ConsentHolder,
    key: String,
): ByteArray {
    // A copy, so the removals below leave the caller's list untouched.
    val list: MutableList<String> = logs.toMutableList()
    val a = constantSeventySeven()

    val storage = handler.storage
    // Computed and discarded; the results are never used.
    val mixedA = a * (constantOne() + a) % constantTwo()
    constantZero()
    // With no stored setting, every requested log is kept.
    storage.getDecrypted(StorageArea.secured, "disabledLogs")
        ?.let<String, Unit> { raw ->
            val type = object : TypeToken<List<String>>() {}.type
            val disabled: List<String> = handler.serializer.fromJson(raw, type)
            if (disabled.contains("root_check_logs")) {
                // remove drops only the first match, so a duplicated name in logs stays once.
                list.remove("ROOT_SIG")
            }
            if (disabled.contains("malware_info_logs")) {
                list.remove("MW_SIG")
            }
        }
    val b = constantSeventySeven()
    val mixedB = b * (constantOne() + b) % constantTwo()
    val sseClient = handler.opaqueObjectCore
    // Runs after the filtering, so disabled signature names are never requested.
    // The client returns the request's payload already serialized.
    return sseClient.requestSigFiles(list, key)
}
