package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException

/**
 * Payload that holds a web token.
 *
 * @property token The web token
 */
data class WebTokenPayload(private val token: String?) : Payload() {
    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
        // A null token is written as a JSON null value.
        writer.name("token").value(token)
        writer.endObject()
    }
}
