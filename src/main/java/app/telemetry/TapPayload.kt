/*
 * Gathers touch traces by input id into one payload and writes them as JSON together with the tap
 * count and the overlay flag. The time base of the payload is the start time of the first tap.
 * addTap and serializeToJsonWriter both lock on one object shared by all instances, so a write
 * never sees a half-added tap. setOverlayDetected does not take that lock.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.util.HashMap
import java.util.Vector

internal class TapPayload(
    private var timestamp: Long = 0,
    @Volatile private var counter: Int = 0,
    private val tapMap: MutableMap<String, Vector<TouchTrace>> = HashMap(),
    // Flag indicating screen overlay detection, updated through setOverlayDetected.
    private var overlayDetected: Boolean = false,
) : Payload() {

    fun setOverlayDetected(isObstructed: Boolean){
        overlayDetected = isObstructed
    }

    fun addTap(
        inputId: String,
        tap: TouchTrace
    ) {
        synchronized(lock) {
            // The first tap added to an empty map fixes the time base. For example, if taps start
            // at 1000 and then 1250, both are shifted against 1000.
            if (tapMap.isEmpty())
                timestamp = tap.startTime
            // Adds a tap to the payload with timestamps relative to the payload
            val sessionTaps = tapMap[inputId] ?: Vector()
            tap.shiftTimes(timestamp)
            sessionTaps.add(tap)
            // Storing the list back only matters for an inputId seen for the first time, when a
            // new Vector was just created.
            tapMap[inputId] = sessionTaps
            // The counter rises by one for each tap, whatever its inputId.
            counter++
        }
    }

    /**
     * tapMap is compared by content, so two payloads are equal only if every inputId has equal
     * taps in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TapPayload) return false

        if (timestamp != other.timestamp) return false
        if (counter != other.counter) return false
        if (tapMap != other.tapMap) return false
        if (overlayDetected != other.overlayDetected) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + counter.hashCode()
        result = 31 * result + tapMap.hashCode()
        result = 31 * result + (if (overlayDetected) 1 else 0)
        return result
    }

    /*
     {
        "t": "[timestamp]",
        "c": "[counter]",
        "overlay_detected": "[overlayDetected]",
        "tp": {
            "[inputId]" :  [taps]
        }
    }
    */
    override fun serializeToJsonWriter(writer: JsonWriter) {
        synchronized(lock) {
        with(writer) {
            beginObject()
            name("t").value(timestamp)
            name("c").value(counter)
            name("overlay_detected").value(overlayDetected)
            // With no taps, the tp key is left out entirely rather than written as an empty
            // object.
            if (tapMap.isNotEmpty()){
                name("tp").beginObject()
                for( (sessionID, list) in tapMap){
                    name(sessionID)
                    beginArray()
                    list.forEach {
                        it.writeJson(writer)
                    }
                    endArray()
                }
                endObject()
            }
            endObject()
        }
        }
    }

    override fun toString(): String {
        return "TapPayload(timestamp=$timestamp, count=$counter, tapMap=$tapMap, overlayDetected=$overlayDetected)"
    }

    companion object {
        private val lock = Any()
    }
}
