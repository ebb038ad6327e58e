/*
 * Serializes one accelerometer reading and one gyroscope reading, three axes each, into a flat
 * JSON object with six numeric fields.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException

internal data class SensorPayload(
    private val accelerometerX: Double,
    private val accelerometerY: Double,
    private val accelerometerZ: Double,
    private val gyroscopeX: Double,
    private val gyroscopeY: Double,
    private val gyroscopeZ: Double
): Payload() {

    @Override
    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()

        // Each key is a sensor letter followed by an axis letter, written in the fixed order ax,
        // ay, az, gx, gy, gz.
        writer.name("ax")
            .value(accelerometerX)
        writer.name("ay")
            .value(accelerometerY)
        writer.name("az")
            .value(accelerometerZ)
        writer.name("gx")
            .value(gyroscopeX)
        writer.name("gy")
            .value(gyroscopeY)
        // Android JsonWriter.value(Double) throws IllegalArgumentException for NaN or infinite
        // values unless the writer is lenient.
        writer.name("gz")
            .value(gyroscopeZ)

        writer.endObject()
    }
}
