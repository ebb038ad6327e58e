package sdk

import app.diagnostics.DataManager
import app.diagnostics.InfoSources
import app.telemetry.SingleIdSource
import com.belnevio.MalwareLog
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * The malware info log: the malware report and the version of the signature list it was made
 * with, both read through the data manager, in one object.
 */
class SettingsCollector(private val dataManager: DataManager) :
    SingleIdSource(InfoSources.LogStreamFields.instance.malwareInfoLogs) {

    override suspend fun resolveFallback(): JsonArray {
        val report = InfoSources.instance.malwareReport
        val version = InfoSources.instance.malwareSigfileVersion
        val data = dataManager.fetchAll(listOf(report, version))
        val log = runCatching { data.getOrNull(report) as MalwareLog? }.getOrNull()
        return buildJsonArray {
            add(buildJsonObject {
                put("malware_status", log?.malwareStatus)
                put("malware_count", log?.malwareList?.size ?: 0)
                put("sigfile_version", runCatching { data.getOrNull(version) as String? }.getOrNull())
            })
        }
    }
}
