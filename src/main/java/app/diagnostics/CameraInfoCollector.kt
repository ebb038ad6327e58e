/*
 * Builds the camera log as a JSON array, with one attribute object for each id that CameraManager
 * lists, holding its id and lens direction. Each camera is collected on its own, so a camera whose
 * characteristics can't be read gets its own "errors" entry and the other objects stay whole.
 */
package app.diagnostics

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/** The camera log: one object per camera the system lists, with its id and which way it faces. */
class CameraInfoCollector(private val context: Context) :
    SingleIdSource(InfoSources.LogStreamFields.instance.cameraInfoLogs) {

    private val attributes = AttributeCollector(context, false)

    override suspend fun resolveFallback(): JsonArray {
        // A missing camera service gives an empty array rather than a failure.
        val manager = context.getSystemService(CameraManager::class.java) ?: return JsonArray(emptyList())
        val cameras = manager.cameraIdList.map { id ->
            attributes.collect {
                record("camera_id") { id }
                record("facing") {
                    // A LENS_FACING value outside the three known ones, or none at all, is written
                    // as JSON null.
                    when (manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING)) {
                        CameraCharacteristics.LENS_FACING_FRONT -> "front"
                        CameraCharacteristics.LENS_FACING_BACK -> "back"
                        CameraCharacteristics.LENS_FACING_EXTERNAL -> "external"
                        else -> null
                    }
                }
            }
        }
        return buildJsonArray { cameras.forEach { add(it) } }
    }
}
