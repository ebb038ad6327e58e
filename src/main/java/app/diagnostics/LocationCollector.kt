/*
 * Two log sources build a JSON array of location objects from identifiers that another source
 * resolves. The GPS log reads the last-known pair and the polled log reads the polled pair. Both
 * use locationLog, which fetches the pair in one DataManager call and keeps only results that are
 * Location objects. A permission status or a missing fix therefore drops that entry instead of
 * failing.
 */
package app.diagnostics

import android.location.Location
import app.telemetry.DataIdentifier
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** The GPS location log: the last known GPS and network locations, one object each that is known. */
class LocationCollector(private val dataManager: DataManager) :
    SingleIdSource(InfoSources.LogStreamFields.instance.gpsLocationLogs) {

    override suspend fun resolveFallback(): JsonArray = locationLog(
        dataManager,
        InfoSources.instance.locationLastKnownGps,
        InfoSources.instance.locationLastKnownNetwork
    )
}

/** The polled location log: the polled GPS and network locations, one object each that is known. */
class PolledLocationCollector(private val dataManager: DataManager) :
    SingleIdSource(InfoSources.LogStreamFields.instance.pollingGpsLocationLogs) {

    override suspend fun resolveFallback(): JsonArray = locationLog(
        dataManager,
        InfoSources.instance.locationPolledGps,
        InfoSources.instance.locationPolledNetwork
    )
}

private suspend fun locationLog(dataManager: DataManager, vararg ids: DataIdentifier<*>): JsonArray {
    val data = dataManager.fetchAll(ids.toList())
    return buildJsonArray {
        // Output follows the order of ids as passed, GPS before network. With only a network fix,
        // the array has one element.
        ids.forEach { id ->
            (data.getOrNull(id) as? Location)?.let { location ->
                add(buildJsonObject {
                    // Location.provider may be null, and put with a null String writes JSON null.
                    put("provider", location.provider)
                    put("latitude", location.latitude)
                    put("longitude", location.longitude)
                    put("accuracy", location.accuracy)
                    // This is the fix's own time from Location, not the time the log was built.
                    put("time", location.time)
                })
            }
        }
    }
}
