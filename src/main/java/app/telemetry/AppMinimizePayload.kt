/*
 * Writes the stored timestamp into a JsonWriter as a one-field JSON object under key "t"; I/O
 * errors propagate as IOException.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException

internal data class AppMinimizePayload(
    val timestamp: Long
): Payload() {

    @Override
    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()

        writer.name("t")
            .value(timestamp)

        writer.endObject()
    }
}
