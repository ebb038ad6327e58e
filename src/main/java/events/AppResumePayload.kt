package events

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException

/** The UBA event of the app coming back to the foreground, at [timestamp]. */
data class AppResumePayload(
    val timestamp: Long
) : Payload() {

    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
        writer.name("t").value(timestamp)
        writer.endObject()
    }
}
