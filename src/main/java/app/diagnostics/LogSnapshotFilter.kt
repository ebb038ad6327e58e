package app.diagnostics

import app.telemetry.RequestListBuilder
import com.belnevio.MMEConstants

object LogSnapshotFilter {
    val logs = listOf("root_check_logs", "malware_info_logs", "polling_gps_location_logs", "device_info_logs")

    val isEnabled = true

    fun filterDisclosedLogs(snapshots: List<LogType>): List<LogType> {
        // Without cached consent nothing is filtered and the caller's list comes back unchanged.
        if (ConsentHolder.loadCache() == null) {
            return snapshots
        }

        // Works on a copy, so the list passed in is never modified.
        val filteredLogs = snapshots.toMutableList()

        MMEConstants.DISCLOSURES.values().forEach { disclosureType ->
            // Only disclosures that are present but not granted remove their logs.
            if (ConsentHolder.loadCache()?.contains(disclosureType) == true && ConsentHolder.loadCache()?.get(disclosureType) != true){
                // Only LOCATION has a rule; any other disclosure that is not granted removes
                // nothing.
                when (disclosureType) {
                    MMEConstants.DISCLOSURES.LOCATION -> {
                        // A location disclosure that is not granted drops all four log types, not
                        // only GPS polling.
                        filteredLogs.removeAll(
                            listOf(
                                LogType.ROOT_CHECK,
                                LogType.MALWARE_INFO,
                                LogType.POLLING_GPS_LOCATION,
                                LogType.DEVICE_INFO
                            )
                        )
                    }
                    else -> {}
                }
            }

        }

        return filteredLogs.toList()
    }

    suspend fun uploadLogs(hub: InMobileCore) {
        InMobileCore.registerServices(
            VerificationApiService.listeners(
                hub
            )
        )
        hub.eventHandler.register(
            RequestListBuilder.buildRequests(
                hub
            )
        )
        hub.eventHandler.register(
            VerificationApiService.servicesFor(
                hub
            )
        )
    }

}
