package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.util.Vector
import java.util.concurrent.ConcurrentHashMap

/**
 * This PastePayload class is responsible for storing paste events
 * The paste map key is the text field ID
 * The paste map value stores the time offsets of the paste events on that field
 */
internal class PastePayload(
  private var timestamp: Long = 0,
  @Volatile private var count: Int = 0,
  private val pasteMap: MutableMap<String, Vector<Long>> = ConcurrentHashMap()
  ) : Payload() {
  companion object {
    /**
     * The lock lives in the companion, so recordOffset calls on every PastePayload instance wait
     * on this one lock, not just calls on the same object.
     */
    private val lock = Any()
  }

  /**
   * Record specific payload information that should represent an individual paste event.
   *
   * This should be called for every paste event on a field.
   */
  fun recordOffset(inputId: String): PastePayload {
    synchronized(lock) {
      val timestampOffset: Long
      val current = System.currentTimeMillis()
      // The first paste into an empty map sets the base timestamp. Later offsets are milliseconds
      // since that base. For example, pastes at 1000 and 1250 store 0 and 250.
      if (pasteMap.isEmpty()) {
        timestamp = current
        timestampOffset = 0
      } else {
        timestampOffset = current - timestamp
      }
      var pastList = pasteMap[inputId]
      if (pastList == null) {
        pastList = Vector<Long>()
      }
      pastList.add(timestampOffset)
      // The list is written back so that a list created above for a new field ends up in the map.
      pasteMap[inputId] = pastList
      count++
    }
    return this
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PastePayload) return false

    if (timestamp != other.timestamp) return false
    if (count != other.count) return false
    if (pasteMap != other.pasteMap) return false

    return true
  }

  override fun hashCode(): Int {
    var result = timestamp.hashCode()
    result = 31 * result + count.hashCode()
    result = 31 * result + pasteMap.hashCode()
    return result
  }

  override fun serializeToJsonWriter(writer: JsonWriter) {
    synchronized(lock) {
    writer.beginObject() //begins here
    writer.name("t").value(timestamp)
    writer.name("c").value(count.toLong())
    // With no pastes, "p" is left out entirely, while "t" and "c" are still written.
    if (pasteMap.isNotEmpty()) {
      writer.name("p")
      writer.beginObject()
      pasteMap.entries.forEach { (key, value) ->
        writer.name(key)
        writer.beginArray()
        value.forEach {
          writer.value(it)
        }
        writer.endArray()
      }
      writer.endObject()
    }
    writer.endObject() //ends here
    }
  }

  override fun toString(): String {
    return "PastePayload(timestamp=$timestamp, count=$count, pasteMap=$pasteMap)"
  }
}
