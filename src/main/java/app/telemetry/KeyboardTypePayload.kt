/*
 * Serializes the default keyboard and every listed keyboard into one JSON object written to the
 * given JsonWriter.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException

internal data class KeyboardTypePayload(
    private var keyboards: List<String>,
    private var defaultKeyboard: String?
): Payload() {

    @Override
    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()

        // A null default becomes JSON null, because JsonWriter.value(String?) writes nullValue for
        // null.
        writer.name("c")
            .value(defaultKeyboard)
        writer.name("k")
            .beginArray()
        // An empty list yields an empty array, and the array keeps the list order.
        keyboards.forEach { writer.value(it) }
        writer.endArray()

        writer.endObject()
    }
}
