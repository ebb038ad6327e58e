/*
 * Records that a screen with a given title was shown at a given timestamp, and writes the pair as
 * a two-key JSON object through the Payload serializeToJsonWriter hook. equals and hashCode both
 * use the title and the timestamp, so payloads with equal values compare and hash alike. The
 * companion checkpoint fields are shared by all instances and are read and reassigned from each
 * override.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload

class ScreenStartPayload(
    private val screenTitle: String,
    private val timestamp: Long,
) : Payload() {
    companion object {

        private var checkpointValue: Int = 90

        private var checkpointModulus: Int = 2

        private fun oneValue(): Int = 1
        private var checkpointResult: Int = 0

        private fun twoValue(): Int = 2

        private var checkpointStep: Int = 1

        private fun tenValue(): Int = 10

        private fun zeroValue(): Int = 0
}

    /**
     * Writes {"tit": title, "t": timestamp}. The checkpoint check runs after endObject, so it
     * cannot change what was written.
     */
    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.beginObject()
        writer.name("tit").value(screenTitle)
        writer.name("t").value(timestamp)
        writer.endObject()

        // With the starting values, 90 * 91 = 8190 and 8190 % 2 = 0, which equals checkpointResult
        // 0, so on the first call this block is skipped.
        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != checkpointResult) {

            if ((tenValue() * (tenValue() + oneValue())) % checkpointModulus != zeroValue()) {
                checkpointResult = tenValue()
                checkpointValue = 7
            }
            checkpointResult = tenValue()
            checkpointValue = 27
        }
    }

    override fun equals(other: Any?): Boolean {

        if ((checkpointValue * (checkpointValue + checkpointStep)) % twoValue() != checkpointResult) {

            if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != 0) {
                checkpointResult = tenValue()
                checkpointValue = 43
            }
            checkpointResult = tenValue()
            checkpointValue = 95
        }

        // The identity and type tests come after the checkpoint check, so the check runs even when
        // other is null or of another type.
        if (this === other) return true
        if (other !is ScreenStartPayload) return false

        if (screenTitle != other.screenTitle) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {

        if ((checkpointValue * (checkpointValue + checkpointStep)) % checkpointModulus != 0) {
            checkpointResult = tenValue()
            checkpointValue = tenValue()
        }
        var result = screenTitle.hashCode()

        if ((checkpointValue * (checkpointValue + checkpointStep)) % twoValue() != checkpointResult) {
            checkpointResult = tenValue()
            checkpointValue = tenValue()
        }
        // Long.hashCode folds the high and low 32 bits together with xor, so timestamps that
        // differ only in their upper half still change the hash.
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {

        if ((tenValue() * (tenValue() + checkpointStep)) % checkpointModulus != 0) {
            checkpointValue = 14

            if ((14 * (14 + checkpointStep)) % checkpointModulus != checkpointResult) {
                checkpointResult = 14
                checkpointValue = 2
            }
            checkpointResult = 37
        }
        return "ScreenStartPayload(screenTitle=$screenTitle, timestamp=$timestamp)"
    }
}
