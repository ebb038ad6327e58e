/*
 * Records button clicks grouped by input id and writes them out as one JSON object. addClick and
 * serializeToJsonWriter hold the same lock, so a write never runs in the middle of an insertion.
 * That lock lives in the companion object, so every instance shares it. Each click is stored as an
 * offset from the timestamp taken at the first click, and count totals clicks across all ids.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.io.IOException
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

class ButtonClickPayload(
    private var timestamp: Long = 0,
    @Volatile
    private var count: Int = 0,
    private val buttonClickMap: MutableMap<String, Vector<ButtonClick>> = ConcurrentHashMap()
) : Payload() {
    fun addClick(inputId: String, x: Int, y: Int): ButtonClickPayload {
        synchronized(lock) {
            val currentTime = System.currentTimeMillis()
            // if this is first event, set timestamp to current time
            if (buttonClickMap.isEmpty()) {
                this.timestamp = currentTime
            }
            val delta = currentTime - timestamp
            // Reuses this id's list or starts a new one; putting it back is only needed when the
            // list is new.
            val list = buttonClickMap[inputId] ?: Vector<ButtonClick>()
            list.add(ButtonClick(delta, x, y))
            buttonClickMap[inputId] = list
            count++
        }
        return this
    }

    companion object {
        private val lock = Any()
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ButtonClickPayload) return false

        if (timestamp != other.timestamp) return false
        if (count != other.count) return false
        if (buttonClickMap != other.buttonClickMap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + count.hashCode()
        result = 31 * result + buttonClickMap.hashCode()
        return result
    }

    override fun toString(): String {
        return "ButtonClickPayload(timestamp=$timestamp, count=$count, buttonClickMap=$buttonClickMap)"
    }

    @Throws(IOException::class)
    override fun serializeToJsonWriter(writer: JsonWriter) {
        synchronized(lock) {
        writer.beginObject()
        writer.name("t").value(this.timestamp)
        writer.name("c").value(this.count)
        // The "b" key is left out entirely while no click has been added.
        if (this.buttonClickMap.isNotEmpty()) {
            writer.name("b")
            writer.beginObject()
            for ((inputId, clickList) in this.buttonClickMap) {
                writer.name(inputId)
                writer.beginArray()
                for (click in clickList) {
                    click.writeTo(writer)
                }
                writer.endArray()
            }
            writer.endObject()
        }
        writer.endObject()
        }
    }

    /**
     * One click: its offset in milliseconds from the first click, and its x and y.
     */
    data class ButtonClick(private val t: Long, private val x: Int, private val y: Int) {
        @Throws(IOException::class)
        fun writeTo(writer: JsonWriter) {
            writer.beginObject()
            writer.name("t").value(t)
            writer.name("x").value(x)
            writer.name("y").value(y)
            writer.endObject()
        }
    }
}
