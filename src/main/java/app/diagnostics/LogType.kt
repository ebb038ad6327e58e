/*
 * Maps each log name in the server's log configuration to the data identifier that carries that
 * log. Each entry stores a selector over InfoSources.LogStreamFields, not the identifier itself.
 * identifier() applies the selector at call time, so creating the enum does not touch that
 * singleton. fromName is the lookup in the other direction, from a configuration name to its
 * entry.
 */
package app.diagnostics

import app.telemetry.DataIdentifier

/**
 * The logs the risk server can ask for, by the names of its log configuration. Each reads its
 * data under the log key that InfoSources.LogStreamFields holds for it.
 */
enum class LogType(val code: String, private val field: (InfoSources.LogStreamFields) -> DataIdentifier<*>) {
    ACCELEROMETER("accelerometer_logs", { it.accelerometerLogs }),
    APP_ACTIVITY_HISTORY("app_activity_history_logs", { it.appActivityHistoryLogs }),
    AUGMENTED_DEVICE_INFO("augmented_device_info_logs", { it.augmentedDeviceInfoLogs }),
    BATTERY_INFO("battery_info_logs", { it.batteryInfoLogs }),
    BLUETOOTH_INFO("bluetooth_info_logs", { it.bluetoothInfoLogs }),
    CAMERA_INFO("camera_info_logs", { it.cameraInfoLogs }),
    DEVICE_ACCESS("device_access_logs", { it.deviceAccessLogs }),
    DEVICE_INFO("device_info_logs", { it.deviceInfoLogs }),
    GPS_LOCATION("gps_location_logs", { it.gpsLocationLogs }),
    POLLING_GPS_LOCATION("polling_gps_location_logs", { it.pollingGpsLocationLogs }),
    GRANTED_PERMISSIONS("granted_permissions_logs", { it.grantedPermissionsLogs }),
    MALWARE_INFO("malware_info_logs", { it.malwareInfoLogs }),
    NET_DATA_USAGE("net_data_usage_logs", { it.netDataUsageLogs }),
    POWER_MANAGER("power_manager_logs", { it.powerManagerLogs }),
    ROOT_CHECK("root_check_logs", { it.rootCheckLogs }),
    ROOT_DEEP_CHECK("root_deep_check_logs", { it.rootDeepCheckLogs }),
    SCREEN("screen_logs", { it.screenLogs }),
    SPOOF_HISTORY("spoof_history_logs", { it.spoofHistoryLogs }),
    SYSTEM_SETTINGS("system_settings_logs", { it.systemSettingsLogs }),
    TELEPHONY_INFO("telephony_info_logs", { it.telephonyInfoLogs }),
    WHITEBOX_POLICY("whitebox_policy_logs", { it.whiteboxPolicyLogs }),
    WIFI_CONNECTION("wifi_connection_logs", { it.wifiConnectionLogs }),
    WIFI_NEIGHBOR("wifi_neighbor_logs", { it.wifiNeighborLogs });

    /**
     * Returns code unchanged.
     */
    fun logName(): String = code

    /**
     * Reads LogStreamFields.instance on every call, so that instance must be available whenever
     * this is called.
     */
    fun identifier(): DataIdentifier<*>? = field(InfoSources.LogStreamFields.instance)

    companion object {
        // Scans all entries for an exact, case-sensitive code match. An unknown or differently
        // cased name, such as "GPS_LOCATION_LOGS", gives null.
        fun fromName(name: String): LogType? = values().firstOrNull { it.code == name }
    }
}
