/*
 * Gathers thirteen telephony identifiers in one DataManager fetch. It writes them into one object
 * keyed by each identifier's toString(), wrapped in a one-element array. A field the fetch did not
 * return, or whose value cannot be read, is written as JSON null rather than left out. The object
 * therefore has one key per field.
 */
package app.diagnostics

import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The telephony log: the SIM and network fields the telephony providers give, in one object. */
class TelephonyInfoCollector(private val dataManager: DataManager) :
    SingleIdSource(InfoSources.LogStreamFields.instance.telephonyInfoLogs) {

    override suspend fun resolveFallback(): JsonArray {
        val fields = InfoSources.instance.run {
            listOf(
                mobileCountryCode, mobileNetworkCode, isoCountryCode, networkType, phoneType, simState,
                networkName, networkCountryIso, phoneCount, hasIccCard, isNetworkRoaming, isSmsCapable,
                isVoiceCapable
            )
        }
        val data = dataManager.fetchAll(fields)
        return buildJsonArray {
            add(buildJsonObject {
                // find checks that the field was returned. getOrNull is wrapped in runCatching, so
                // a throw while reading one field gives null for that field only. Numbers and
                // booleans keep their JSON types; any other value, such as a status object,
                // becomes its toString() text.
                fields.forEach { field ->
                    when (val value = data.find(field)?.let { runCatching { data.getOrNull(field) }.getOrNull() }) {
                        null -> put(field.toString(), JsonNull)
                        is Number -> put(field.toString(), value)
                        is Boolean -> put(field.toString(), value)
                        else -> put(field.toString(), value.toString())
                    }
                }
            })
        }
    }
}
