/*
 * Collects touch gestures grouped by input id and writes them out as one JSON object. addGesture
 * and serializeToJsonWriter both synchronize on a companion lock shared by every instance, so
 * adding and serializing never interleave. The first gesture added to an empty map sets the
 * payload timestamp, and every added gesture is then shifted by offsetTimes against it. The JSON
 * holds "t" for that timestamp, "c" for the gesture count, and "g" mapping each input id to an
 * array of gestures; "g" is left out when the map is empty.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException
import java.util.HashMap
import java.util.Vector

class GesturePayload(
    private var timestamp: Long = 0L,
    @Volatile private var count: Int = 0,
    private val gestureMap: MutableMap<String, Vector<TouchMetrics>> = HashMap<String, Vector<TouchMetrics>>()
) : Payload() {
    companion object {
        private val lock = Any()
    }

    fun addGesture(inputId: String, gesture: TouchMetrics) {
        synchronized(lock) {
            if (gestureMap.isEmpty()) {
                // For example, if the first gesture starts at 5000, the timestamp becomes 5000,
                // and that gesture and every later one are offset against 5000.
                timestamp = gesture.getStartTime()
            }

            // A missing id gets a new vector, which is stored back below so later gestures for
            // that id are appended to it.
            val gestureVector = gestureMap[inputId] ?: Vector<TouchMetrics>()
            gesture.offsetTimes(timestamp)
            gestureVector.add(gesture)
            gestureMap[inputId] = gestureVector
            // Counts across all ids, so two gestures on "a" and one on "b" give 3.
            ++count
        }
    }

	override fun toString(): String {
		return "GesturePayload(timestamp=$timestamp, count=$count, gestureMap=$gestureMap)"
	}

	override fun hashCode(): Int {
		// Uses the same three fields as equals, which keeps equal payloads hashing alike.
		var result = timestamp.hashCode()
		result = 31 * result + count.hashCode()
		result = 31 * result + gestureMap.hashCode()
		return result
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is GesturePayload) return false

		if (timestamp != other.timestamp) return false
		if (count != other.count) return false
		if (gestureMap != other.gestureMap) return false

		return true
	}

    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter): Unit = synchronized(lock) {
        writer.beginObject()
        writer.name("t").value(this.timestamp)
        writer.name("c").value(this.count)
        if (!this.gestureMap.isEmpty()) {
            writer.name("g")
            writer.beginObject()

            for (mutableEntry in this.gestureMap.entries) {
                val inputIdentifier = (mutableEntry as Map.Entry<*, *>).key as String
                val gestures = (mutableEntry as Map.Entry<*, *>).value as Vector<TouchMetrics>
                writer.name(inputIdentifier)
                writer.beginArray()
                val gestureIterator: Iterator<TouchMetrics> = gestures.iterator()

                while (gestureIterator.hasNext()) {
                    val gesture = gestureIterator.next()
                    // Each gesture writes its own JSON value into the array opened for its input
                    // id.
                    gesture.writeJson(writer)
                }

                writer.endArray()
            }

            writer.endObject()
        }

        writer.endObject()
    }
}
