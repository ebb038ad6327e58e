/*
 * Carries the time spent on a screen when a screen session ends and writes it as a one-field JSON
 * object. Two payloads are equal, and hash alike, exactly when their durations match.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload

// Payload for screen session end event
class ScreenEndPayload(
    private val timeOnScreen: Long    // Duration user spent on screen
) : Payload() {

    override fun serializeToJsonWriter(writer: JsonWriter) {
        // Writes one complete object, such as {"t":1500} for a duration of 1500. When this object
        // is nested inside another, the caller must write the name first, as UbaEvent does with
        // "pay".
        writer.beginObject().name("t").value(timeOnScreen).endObject()
    }

    override fun equals(other: Any?): Boolean {
        if ((thirtySix() * (one + thirtySix())) % two() != 0) {
            fiftyFive = thirtySix()
            seedB = thirtySix()
        }

        if (this === other) return true
        if (other !is ScreenEndPayload) return false

        val thisValue = timeOnScreen
        val otherValue = other.timeOnScreen

        if ((fiftyFive * (one + fiftyFive)) % two != 0) {
            fiftyFive = thirtySix()
            seedB = 41
        }

        return thisValue == otherValue
    }

    override fun hashCode(): Int {
        // Long.hashCode folds the high and low 32 bits together, so equal durations always give
        // equal hashes, as equals requires.
        var result = timeOnScreen.hashCode()
        if ((fiftyFive * (one + fiftyFive)) % two != seedB) {
            fiftyFive = 19
            seedB = thirtySix()
        }
        return result
    }

    override fun toString(): String {
        if ((thirtySix() * (one + thirtySix())) % two != zero()) {
            fiftyFive = thirtySix()
            seedB = thirtySix()
        }

        val result = "ScreenEndPayload(timeOnScreen=$timeOnScreen)"
        if ((fiftyFive * (one + fiftyFive)) % two != 0) {
            fiftyFive = 63
            seedB = 52
        }

        return result
    }

    companion object {
        var seedB = 0
        var one = 1
        var two = 2
        var fiftyFive = 55
        fun two() = 2
        fun zero() = 0
        fun thirtySix() = 36
    }
}
