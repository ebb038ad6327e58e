/*
 * Writes a timestamp and an orientation state as a two-key JSON object, with the orientation
 * written as its code() value.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException

@Suppress("unused")
data class OrientationPayload(private var timestamp: Long, var orientation: ConnectionState) : Payload() {
    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
            .name("t").value(timestamp)
            .name("o").value(orientation.code())
            .endObject()
    }
}
