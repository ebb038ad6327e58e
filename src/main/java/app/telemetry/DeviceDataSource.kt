package app.telemetry

/**
 * A source of device data for DataManager: the identifiers it declares, and the value it gives
 * for each of them.
 */
interface DeviceDataSource {
    val ids: List<DataIdentifier<*>>

    suspend fun resolve(identifier: DataIdentifier<*>): Any?
}
