/*
 * Three payloads record input-field activity per input id: focus times, cursor position and value
 * length, and keystrokes with their flags. Each add call appends to a Vector held in a
 * ConcurrentHashMap under the input id and raises a volatile count. On serialization each payload
 * passes its timestamp, count and map to writeEntries. That function writes the shared envelope
 * and calls back once per entry, so each payload only formats its own entry.
 */
package app.diagnostics

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.util.EnumSet
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

// The UBA payloads of the input events that PayloadCache keeps per page beside the library's own:
// each holds its entries by input id, written as {"t":time,"c":count,"s":{id:[entries]}}.

/** The times input fields took focus. */
class FocusPayload(private val timestamp: Long = System.currentTimeMillis()) : Payload() {
    private val focusMap: MutableMap<String, Vector<Long>> = ConcurrentHashMap()
    /**
     * Counts every add call across all inputs, so two inputs focused three and two times serialize
     * with "c":5.
     */
    @Volatile private var count: Int = 0

    fun addFocus(inputId: String) {
        // Each focus appends the current wall-clock time to that input's list. The list is created
        // on the input's first focus.
        focusMap.getOrPut(inputId) { Vector() }.add(System.currentTimeMillis())
        count++
    }

    override fun serializeToJsonWriter(writer: JsonWriter) =
        writeEntries(writer, timestamp, count, focusMap) { w, time -> w.value(time) }
}

/** The cursor position and length of input fields' values, never the values themselves. */
class InputValuePayload(private val timestamp: Long = System.currentTimeMillis()) : Payload() {
    /**
     * One reading: when it was taken, where the cursor stood and how long the value was. The text
     * itself is not kept.
     */
    class InputValue(val time: Long, val position: Int, val length: Int)

    private val valueMap: MutableMap<String, Vector<InputValue>> = ConcurrentHashMap()
    @Volatile private var count: Int = 0

    fun addValue(inputId: String, position: Int, length: Int) {
        valueMap.getOrPut(inputId) { Vector() }.add(InputValue(System.currentTimeMillis(), position, length))
        count++
    }

    override fun serializeToJsonWriter(writer: JsonWriter) =
        writeEntries(writer, timestamp, count, valueMap) { w, v ->
            w.beginObject().name("t").value(v.time).name("p").value(v.position.toLong())
                .name("l").value(v.length.toLong()).endObject()
        }
}

/** The keystrokes typed into input fields, with their flags. */
class KeystrokePayload(private val timestamp: Long = System.currentTimeMillis()) : Payload() {
    /**
     * The flags are a star-projected EnumSet, so flags of any enum type fit. Each flag is written
     * by its toString().
     */
    class Keystroke(val time: Long, val character: String, val flags: EnumSet<*>)

    private val keyMap: MutableMap<String, Vector<Keystroke>> = ConcurrentHashMap()
    @Volatile private var count: Int = 0

    fun addKeystroke(inputId: String, character: String, flags: EnumSet<*>) {
        keyMap.getOrPut(inputId) { Vector() }.add(Keystroke(System.currentTimeMillis(), character, flags))
        count++
    }

    override fun serializeToJsonWriter(writer: JsonWriter) =
        writeEntries(writer, timestamp, count, keyMap) { w, k ->
            w.beginObject().name("t").value(k.time).name("k").value(k.character)
            // The flags array is written even when the set is empty, giving "f":[].
            w.name("f").beginArray()
            k.flags.forEach { w.value(it.toString()) }
            w.endArray().endObject()
        }
}

/**
 * Writes {"t":timestamp,"c":count} and adds "s" only when some input has entries. An empty map
 * leaves "s" out rather than writing an empty object. Inputs appear in the map's iteration order.
 * For example, one focus on input "a" at time 1000 gives {"t":…,"c":1,"s":{"a":[1000]}}.
 */
private fun <T> writeEntries(
    writer: JsonWriter,
    timestamp: Long,
    count: Int,
    entries: Map<String, List<T>>,
    writeEntry: (JsonWriter, T) -> Unit,
) {
    writer.beginObject()
    writer.name("t").value(timestamp)
    writer.name("c").value(count.toLong())
    if (entries.isNotEmpty()) {
        writer.name("s").beginObject()
        for ((inputId, list) in entries) {
            writer.name(inputId).beginArray()
            // Each writeEntry call must leave the writer at array level, by writing one value or
            // one complete object.
            list.forEach { writeEntry(writer, it) }
            writer.endArray()
        }
        writer.endObject()
    }
    writer.endObject()
}
