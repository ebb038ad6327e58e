/*
 * Reports the device's power state to one log stream field as a JSON array holding a single
 * object. resolveFallback reads PowerManager and writes the thermal status and location power-save
 * mode as the names of their constants, alongside power-save, interactive and device-idle flags.
 * Values that need a newer API level become JSON null on older devices. With no PowerManager it
 * returns an object with the same keys, holding nulls and false.
 */
package app.diagnostics

import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.os.PowerManager
import androidx.core.content.getSystemService
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class PowerStateCollector(private val context: Context) : SingleIdSource(
    InfoSources.LogStreamFields.instance.powerManagerLogs
) {

    /**
     * Thermal status exists from API 29 (Q); below that, null is returned, and an unrecognised
     * value is reported as THERMAL_STATUS_NONE.
     */
    private fun getThermalStatusName(manager: PowerManager): String? {
        if (SDK_INT < android.os.Build.VERSION_CODES.Q) return null
        return when (manager.currentThermalStatus) {
            PowerManager.THERMAL_STATUS_NONE -> "THERMAL_STATUS_NONE"
            PowerManager.THERMAL_STATUS_LIGHT -> "THERMAL_STATUS_LIGHT"
            PowerManager.THERMAL_STATUS_MODERATE -> "THERMAL_STATUS_MODERATE"
            PowerManager.THERMAL_STATUS_SEVERE -> "THERMAL_STATUS_SEVERE"
            PowerManager.THERMAL_STATUS_CRITICAL -> "THERMAL_STATUS_CRITICAL"
            PowerManager.THERMAL_STATUS_EMERGENCY -> "THERMAL_STATUS_EMERGENCY"
            PowerManager.THERMAL_STATUS_SHUTDOWN -> "THERMAL_STATUS_SHUTDOWN"
            else -> "THERMAL_STATUS_NONE"
        }
    }

    /**
     * Location power-save mode exists from API 28 (P); below that, null is returned, and an
     * unrecognised mode is reported as LOCATION_MODE_NO_CHANGE.
     */
    private fun getLocationPowerSaveName(manager: PowerManager): String? {
        if (SDK_INT < android.os.Build.VERSION_CODES.P) return null
        return when (manager.locationPowerSaveMode) {
            PowerManager.LOCATION_MODE_NO_CHANGE -> "LOCATION_MODE_NO_CHANGE"
            PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF -> "LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF"
            PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF -> "LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF"
            PowerManager.LOCATION_MODE_FOREGROUND_ONLY -> "LOCATION_MODE_FOREGROUND_ONLY"
            PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF -> "LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF"
            else -> "LOCATION_MODE_NO_CHANGE"
        }
    }

    override suspend fun resolveFallback(): JsonArray {
        // The fallback keeps the same five keys, so consumers always see one shape.
        val powerManager = context.getSystemService<PowerManager>()
            ?: return JsonArray(listOf(buildJsonObject {
                put("thermal_status", JsonNull)
                put("location_power_save_mode", JsonNull)
                put("is_power_save_mode", false)
                put("is_interactive", false)
                put("is_device_idle", false)
            }))
        return JsonArray(listOf(buildJsonObject {
            // A null name from an older API level is written as JSON null by put.
            put("thermal_status", getThermalStatusName(powerManager))
            put("location_power_save_mode", getLocationPowerSaveName(powerManager))
            put("is_power_save_mode", powerManager.isPowerSaveMode)
            put("is_interactive", powerManager.isInteractive)
            put("is_device_idle", powerManager.isDeviceIdleMode)
        }))
    }
}
