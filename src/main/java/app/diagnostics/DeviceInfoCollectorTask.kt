/*
 * Fills the device-info attribute object as a function that AttributeCollector runs on its
 * builder. It writes the identifiers already fetched into the DataResponse, then the boot id and
 * the /data/ directory times awaited from Deferreds. Every value goes through record, so one that
 * throws is listed as a failure without stopping the rest.
 */
package app.diagnostics

import kotlinx.coroutines.Deferred

/**
 * Writes the device-info record: the identifiers DeviceInfoCollector fetched, the boot id and the
 * /data/ times, each under its own name; a value that can't be read is listed as a failure.
 */
internal class DeviceInfoCollectorTask(
    private val deviceIds: DataResponse,
    private val collector: DeviceInfoCollector,
    private val bootId: Deferred<String>,
    private val partition: Deferred<DeviceInfoCollector.DataPartitionInfo>,
) : suspend (AttributeCollector.AttributeBuilder) -> Unit {

    /**
     * Keys appear in the JSON object in the order of these record calls.
     */
    override suspend fun invoke(builder: AttributeCollector.AttributeBuilder) {
        builder.record("display_info") { deviceIds.getOrNull(InfoSources.instance.getDisplayInfo()) }
        builder.record("cell_tower_latitude") { deviceIds.getOrNull(InfoSources.instance.getCellTowerLatitude()) }
        builder.record("cell_tower_longitude") { deviceIds.getOrNull(InfoSources.instance.getCellTowerLongitude()) }
        builder.record("cell_tower_id") { deviceIds.getOrNull(InfoSources.instance.getCellTowerId()) }
        builder.record("local_area_code") { deviceIds.getOrNull(InfoSources.instance.getLocalAreaCode()) }
        builder.record("location_last_known_gps") { deviceIds.getOrNull(InfoSources.instance.getLocationLastKnownGps()) }
        builder.record("location_last_known_network") { deviceIds.getOrNull(InfoSources.instance.getLocationLastKnownNetwork()) }
        builder.record("android_id") { deviceIds.getOrNull(InfoSources.IdentifierFields.instance.getIdAndroidId()) }
        builder.record("advertising_id") { deviceIds.getOrNull(InfoSources.IdentifierFields.instance.getIdAdvertising()) }
        builder.record("drm_id") { deviceIds.getOrNull(InfoSources.IdentifierFields.instance.getIdDrm()) }
        builder.record("gsf_id") { deviceIds.getOrNull(InfoSources.IdentifierFields.instance.getIdGsf()) }
        builder.record("resilient_id") { deviceIds.getOrNull(InfoSources.IdentifierFields.instance.getIdResilient()) }
        // runCatching keeps a failed boot-id job from escaping invoke; getOrThrow rethrows it
        // inside record, so the failure is listed under "boot_id".
        val boot = runCatching { bootId.await() }
        builder.record("boot_id") { boot.getOrThrow() }
        // The partition result is awaited once and shared by both timestamp records, so a failure
        // is listed under each of the two names.
        val times = runCatching { partition.await() }
        builder.record("data_dir_created") { times.getOrThrow().getDirCreationTimestamp() }
        builder.record("data_dir_updated") { times.getOrThrow().getDirUpdateTimestamp() }
    }
}
