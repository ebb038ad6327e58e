/*
 * Collects, for each input id, a list of millisecond offsets and a running event count, then
 * writes them as a compact JSON object. Each offset is measured from the time of the first input
 * added to an empty map. addInput and serializeToJsonWriter take the same companion lock, so a
 * write never sees a half-recorded event. Because that lock lives in the companion, every instance
 * shares it.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

/**
 * A payload that records the time offsets of input events, grouped by input id.
 */
class AutofillPayload(
    timestamp: Long = 0,
    count: Int = 0,
    inputIdList: List<String>? = null,
    autoFillMap: MutableMap<String, Vector<Long>> = ConcurrentHashMap()
) : Payload() {

    companion object {
        /**
         * Shared by all instances, so recording on one payload also blocks serialization of any
         * other payload.
         */
        private val lock = Any() // Object for synchronization
    }

    // Optional list of input ids
    var inputIdList: List<String>? = inputIdList
        set(value) {
            field = value
        }

    // Timestamp storage
    private var timestamp: Long = timestamp

    // Map used for autofill data
    private val autoFillMap: MutableMap<String, Vector<Long>> = autoFillMap
        get() {
            return field
        }

    // Counter for input events
    @Volatile
    private var count: Int = count
        get() {
            return field
        }

    /**
     * Adds the time offset of an input event to the autofill map.
     * Returns AutofillPayload for method chaining
     */
    fun addInput(inputId: String): AutofillPayload {
        synchronized(lock) { // Synchronize on the lock object
            val currentTime = System.currentTimeMillis()
            // Only an empty map resets the base time, so a map passed in already filled keeps the
            // constructor timestamp. For example, a first input at 1000 ms sets timestamp to 1000
            // and records 0, and a later one at 1250 ms records 250.
            if (autoFillMap.isEmpty()) {
                timestamp = currentTime
            }

            val timeEvent = currentTime - timestamp
            val timeList = autoFillMap[inputId] ?: Vector()
            timeList.add(timeEvent)
            // Put back so that a newly created list for an unseen id becomes part of the map.
            autoFillMap[inputId] = timeList
            count++
        }
        return this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillPayload) return false

        if (timestamp != other.timestamp) return false
        if (count != other.count) return false
        if (inputIdList != other.inputIdList) return false
        if (autoFillMap != other.autoFillMap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        result = 31 * result + count

        result = 31 * result + (inputIdList?.hashCode() ?: 0)

        result = 31 * result + autoFillMap.hashCode()
        return result
    }


    /**
     * Keys are t (base time) and c (count), then p (the ids, omitted when null or empty) and a
     * (each id mapped to its offset array, omitted when empty).
     */
    override fun serializeToJsonWriter(writer: JsonWriter) {
        synchronized(lock) {
        writer.beginObject()
        writer.name("t").value(timestamp)
        writer.name("c").value(count.toLong())

        if (!inputIdList.isNullOrEmpty()) {
            writer.name("p")
            writer.beginArray()
            inputIdList!!.forEach {
                writer.value(it)
            }
            writer.endArray()
        }

        if (autoFillMap.isNotEmpty()) {
            writer.name("a")
            writer.beginObject()
            for ((key, value) in autoFillMap) {
                writer.name(key)
                writer.beginArray()
                value.forEach {
                    writer.value(it)
                }
                writer.endArray()
            }
            writer.endObject()
        }
        writer.endObject()
        }
    }


    override fun toString(): String {
        return "AutofillPayload(timestamp=$timestamp, count=$count, inputIdList=$inputIdList, autoFillMap=$autoFillMap)"
    }

}
