package app.diagnostics

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.telemetry.AccelerometerModel
import app.telemetry.SingleIdSource
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlin.math.sqrt

/**
 * The accelerometer snapshot: one reading of the accelerometer, its total acceleration and whether
 * the device is moving (more than 0.5 m/s² away from gravity). A device without an accelerometer,
 * or one that gives no reading within a second, has none.
 */
class SensorSampler(private val context: Context) :
    SingleIdSource(InfoSources.instance.accelerometerSnapshot) {

    override suspend fun resolveFallback(): Any? {
        val manager = context.getSystemService(SensorManager::class.java) ?: return DataStatus.unknownStatus()
        val sensor = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return DataStatus.unknownStatus()
        val values = withTimeoutOrNull(1_000) {
            suspendCancellableCoroutine<FloatArray> { continuation ->
                val listener = object : SensorEventListener {
                    override fun onSensorChanged(event: SensorEvent) {
                        manager.unregisterListener(this)
                        if (continuation.isActive) continuation.resume(event.values.copyOf())
                    }

                    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
                }
                manager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
                continuation.invokeOnCancellation { manager.unregisterListener(listener) }
            }
        } ?: return DataStatus.unknownStatus()
        val total = sqrt(values.take(3).sumOf { (it * it).toDouble() })
        return AccelerometerModel(
            totalAcceleration = "%.3f".format(total),
            isMoving = (abs(total - SensorManager.GRAVITY_EARTH) > 0.5).toString()
        )
    }
}
