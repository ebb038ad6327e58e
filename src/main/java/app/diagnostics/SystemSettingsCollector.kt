/*
 * Reads four Settings.Global integer flags and reports each as a boolean in one object. That
 * object is wrapped in a single-element JSON array. AttributeCollector gathers the named records.
 * A setting that is missing defaults to 0 and so reports false.
 */
package app.diagnostics

import android.content.Context
import android.provider.Settings
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/** The system settings log: the device's developer, debugging and install-source settings, in one object. */
class SystemSettingsCollector(private val context: Context) :
    SingleIdSource(InfoSources.LogStreamFields.instance.systemSettingsLogs) {

    private val attributes = AttributeCollector(context, false)

    override suspend fun resolveFallback(): JsonArray {
        val resolver = context.contentResolver
        val settings = attributes.collect {
            // A setting counts as on only when it reads exactly 1.
            record("adb_enabled") { Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1 }
            record("development_settings_enabled") {
                Settings.Global.getInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
            }
            record("auto_time") { Settings.Global.getInt(resolver, Settings.Global.AUTO_TIME, 0) == 1 }
            record("airplane_mode") { Settings.Global.getInt(resolver, Settings.Global.AIRPLANE_MODE_ON, 0) == 1 }
        }
        // The log format is an array of records, and this log always has exactly one.
        return buildJsonArray { add(settings) }
    }
}
