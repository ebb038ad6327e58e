/*
 * Reads a one-off snapshot of battery state from the sticky battery-changed broadcast and returns
 * it as a JSON array for the battery info log stream. resolveFallback fetches the last sticky
 * intent and passes its extras to an AttributeCollector. Each record call in the fetch block reads
 * one attribute. Integer codes for health, plug source and status become constant names, and any
 * unlisted code gets a catch-all name. The array holds one element when the broadcast had extras
 * and is empty otherwise.
 */
package app.diagnostics

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

// Reads battery attributes from the sticky ACTION_BATTERY_CHANGED broadcast.
class BatteryCollector(private val appContext: Context) : SingleIdSource(InfoSources.LogStreamFields.instance.batteryInfoLogs) {
    /**
     * Built once per instance and reused on every resolveFallback call.
     */
    private val collector = AttributeCollector(appContext, false)

    override suspend fun resolveFallback(): JsonArray {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // intent, or null if none exists.
        val intent = appContext.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        // The lambda parameter is the extras Bundle, not a Context; if the intent or its extras
        // are null, data stays null and no attribute is read.
        val data = intent?.extras?.let { context ->
            collector.fetch {
                record("health") {
                    // The default of -1 matches no constant, so a missing extra falls to the
                    // unknown name.
                    when (context.getInt(BatteryManager.EXTRA_HEALTH, -1)) {
                        BatteryManager.BATTERY_HEALTH_COLD -> "BATTERY_HEALTH_COLD"
                        BatteryManager.BATTERY_HEALTH_DEAD -> "BATTERY_HEALTH_DEAD"
                        BatteryManager.BATTERY_HEALTH_GOOD -> "BATTERY_HEALTH_GOOD"
                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> "BATTERY_HEALTH_OVERHEAT"
                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> "BATTERY_HEALTH_OVER_VOLTAGE"
                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> "BATTERY_HEALTH_UNSPECIFIED_FAILURE"
                        else -> "BATTERY_HEALTH_UNKNOWN"
                    }
                }

                // Level is raw and only means a percentage against scale, e.g. level 45 with scale
                // 100 is 45%.
                record("level") { context.getInt(BatteryManager.EXTRA_LEVEL, 0) }

                record("plugged") {
                    // A plug value of 0 (on battery), a missing extra (-1) and any unlisted code
                    // all read as not plugged.
                    when (context.getInt(BatteryManager.EXTRA_PLUGGED, -1)) {
                        BatteryManager.BATTERY_PLUGGED_AC -> "BATTERY_PLUGGED_AC"
                        BatteryManager.BATTERY_PLUGGED_DOCK -> "BATTERY_PLUGGED_DOCK"
                        BatteryManager.BATTERY_PLUGGED_USB -> "BATTERY_PLUGGED_USB"
                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> "BATTERY_PLUGGED_WIRELESS"
                        else -> "BATTERY_NOT_PLUGGED"
                    }
                }

                record("present") { context.getBoolean(BatteryManager.EXTRA_PRESENT, false) }

                record("scale") { context.getInt(BatteryManager.EXTRA_SCALE, 0) }

                record("status") {
                    when (context.getInt(BatteryManager.EXTRA_STATUS, -1)) {
                        BatteryManager.BATTERY_STATUS_CHARGING -> "BATTERY_STATUS_CHARGING"
                        BatteryManager.BATTERY_STATUS_DISCHARGING -> "BATTERY_STATUS_DISCHARGING"
                        BatteryManager.BATTERY_STATUS_FULL -> "BATTERY_STATUS_FULL"
                        BatteryManager.BATTERY_STATUS_NOT_CHARGING -> "BATTERY_STATUS_NOT_CHARGING"
                        else -> "BATTERY_STATUS_UNKNOWN"
                    }
                }

                // Stays null when the extra is missing.
                record("technology") { context.getString(BatteryManager.EXTRA_TECHNOLOGY, null) }

                // Temperature is in tenths of a degree Celsius, so 312 means 31.2 °C.
                record("temperature") { context.getInt(BatteryManager.EXTRA_TEMPERATURE, 0) }

                record("voltage") { context.getInt(BatteryManager.EXTRA_VOLTAGE, 0) }
            }
        }
        // Gives an empty array, never null, when no battery data was read.
        return buildJsonArray {
            if (data != null) {
                add(data)
            }
        }
    }
}
