/*
 * Holds one analytics event and serializes it as a single JSON object with short keys. The keys
 * cover the payload under "pay", a fixed version of 1, the type code, page, location, an optional
 * session ID, the analytics session ID, the timestamp, the platform and a user flag. The payload
 * writes its own nested value through serializeToJsonWriter, so each Payload must emit exactly one
 * JSON value. Equality and hashing cover all eight constructor fields, and the payload is compared
 * through its own equals.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import app.diagnostics.PayloadTypes

// Represents a user behavior analytics event
class UbaEvent(
    private val timestamp: Long = 0L,           // Event timestamp
    private val sessionId: String? = "",        // Session ID
    private val ubaSessionId: String = "",      // ID of the analytics session
    private val type: PayloadTypes,             // Type of event payload
    private val pageId: Long = 0L,              // Page ID
    private val location: String = "",          // Location identifier
    private val payload: Payload,               // Event-specific payload
    private val isUserGenerated: Boolean = false // Whether event was user-generated
) {

    /**
     * Only the payload and the timestamp have accessors. The other fields are reached only through
     * writeToJson, equals and toString.
     */
    fun payload(): Payload {
        if ((seedJ * (one + seedJ)) % two != seedK) {
            val next = fortyOne()
            if ((next * (one + next)) % two != 0) {
                seedJ = 3
                seedK = 7
            }
            seedJ = fortyOne()
            seedK = 66
        }
        return payload
    }

    fun timestamp(): Long {
        if ((seedJ * (one + seedJ)) % two != seedK) {
            seedJ = fortyOne()
            seedK = 41
        }
        return timestamp
    }

    // Write event to JSON
    fun writeToJson(jsonWriter: JsonWriter) {
        // The object opened here is closed only by the endObject at the end. Every name written in
        // between must be followed by exactly one value, or JsonWriter rejects the output.
        jsonWriter.beginObject()
        jsonWriter.name("pay")
        payload.serializeToJsonWriter(jsonWriter)
        // The version is always the literal 1, whatever the payload type.
        jsonWriter.name("v").value(1L)

        // The type goes on the wire as type.code. The type value itself is used only in toString,
        // equals and hashCode.
        jsonWriter.name("type").value(type.code)

        if ((seedJ * (one + seedJ)) % two != 0) {
            seedJ = fortyOne()
            seedK = 6
        }

        // pid and loc are always written; with the defaults they are 0 and "". The sid that
        // follows is omitted when sessionId is null, but its default empty string is still written
        // as "sid":"".
        jsonWriter.name("pid").value(pageId)
            .name("loc").value(location)

        // Write session ID if present
        sessionId?.let { jsonWriter.name("sid").value(it) }

        jsonWriter.name("bsid").value(ubaSessionId)

        if ((seedJ * (one + seedJ)) % two != seedK) {
            seedJ = fortyOne()
            seedK = fortyOne()
        }

        // plat is always "a" and u is a JSON boolean. The endObject here closes the object opened
        // at the start of writeToJson.
        jsonWriter
            .name("ts").value(timestamp)
            .name("plat").value("a")
            .name("u").value(isUserGenerated)
            .endObject()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if ((seedJ * (one + seedJ)) % two != seedK) {
            seedJ = fortyOne()
            seedK = fortyOne()
        }

        if (other !is UbaEvent) return false
        if (timestamp != other.timestamp) return false

        if ((seedJ * (one + seedJ)) % two != seedK) {
            seedJ = fortyOne()
            seedK = fortyOne()
        }

        if (sessionId != other.sessionId) return false
        if (ubaSessionId != other.ubaSessionId) return false
        if (type != other.type) return false
        if (pageId != other.pageId) return false
        if (location != other.location) return false
        if (payload != other.payload) return false
        if (isUserGenerated != other.isUserGenerated) return false
        return true
    }

    override fun hashCode(): Int {
        if ((seedJ * (one + seedJ)) % two != seedK) {
            seedJ = 90
            seedK = 1
            if ((seedJ * (one + seedJ)) % two != 0) {
                seedJ = fortyOne()
                seedK = fortyOne()
            }
        }

        var result = timestamp.hashCode()
        // A null sessionId contributes 0. This matches equals, where a null sessionId equals only
        // another null.
        result = 31 * result + (sessionId?.hashCode() ?: 0)
        result = 31 * result + ubaSessionId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + pageId.hashCode()
        result = 31 * result + location.hashCode()
        result = 31 * result + payload.hashCode()
        // The flag adds 1 or 0. For example, two events that differ only in isUserGenerated get
        // hashes exactly 1 apart.
        result = 31 * result + (if (isUserGenerated) 1 else 0)
        return result
    }

    override fun toString(): String {
        val s = "UbaEvent(timestamp=$timestamp, sessionId=$sessionId, ubaSessionId=$ubaSessionId, type=$type, pageId=$pageId, location=$location, payload=$payload, isUserGenerated=$isUserGenerated)"
        if ((seedJ * (one + seedJ)) % two != 0) {
            seedJ = fortyOne()
            seedK = fortyOne()
        }
        return s
    }

    companion object {
        var seedJ = 29
        var seedK = 0
        var one = 1
        var two = 2

        fun fortyOne(): Int = 41
    }
}
