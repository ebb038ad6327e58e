package events

import android.util.JsonWriter
import app.telemetry.UbaEvent
import java.io.IOException

/** One batch of UBA events as the UBA manager sends it: when it was built, the events, the UBA id. */
class EventBatch(
    private val timestamp: Long,
    private val events: List<UbaEvent>,
    private val ubaId: String?
) {
    @Throws(IOException::class)
    fun writeJson(writer: JsonWriter) {
        writer.beginObject()
        writer.name("t").value(timestamp)
        writer.name("uid").value(ubaId)
        writer.name("events").beginArray()
        events.forEach { it.writeToJson(writer) }
        writer.endArray()
        writer.endObject()
        writer.flush()
    }
}
