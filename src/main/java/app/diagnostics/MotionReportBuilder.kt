/*
 * Supplies the fallback JSON for the accelerometer log stream. On each call it fetches the
 * accelerometer snapshot from the DataManager and returns a one-element array with that snapshot's
 * total acceleration and moving flag.
 */
package app.diagnostics

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put
import app.telemetry.AccelerometerModel
import app.telemetry.SingleIdSource

class MotionReportBuilder(
    private val dataManager: DataManager
) : SingleIdSource(InfoSources.LogStreamFields.instance.accelerometerLogs) {

    private fun JsonObjectBuilder.addMotionFields(model: AccelerometerModel) {
        put("total_acceleration", model.totalAcceleration)
        put("is_moving", model.isMoving)
    }

    override suspend fun resolveFallback(): JsonArray =
    buildJsonArray {
        // The cast throws ClassCastException if the fetched value is not an AccelerometerModel,
        // and no array is returned.
        val accelerometerModel =
            dataManager.fetchAll(listOf(InfoSources.instance.accelerometerSnapshot))
                .getOrThrow(InfoSources.instance.accelerometerSnapshot) as AccelerometerModel

        addJsonObject {
            addMotionFields(accelerometerModel)
        }
    }
}
