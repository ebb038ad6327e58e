/*
 * Collects reported errors into a bounded queue and writes them as JSON through its base class's
 * serialization hook. Each entry stores its offset in milliseconds from the payload's creation
 * timestamp, not an absolute time. addError and serializeToJsonWriter lock the same instance, so a
 * write never sees a half-added entry.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload
import java.util.LinkedList
import java.util.Queue
import kotlin.math.min

class ErrorPayload(
  private var timestamp: Long = System.currentTimeMillis(),
  private var count: Long = 0,
  private val errorList: Queue<app.telemetry.ErrorPayload.ErrorEntry> = LinkedList<app.telemetry.ErrorPayload.ErrorEntry>(),
) : Payload() {
  /**
   * Add an error to the payload
   * @param code The error code to report
   * @param message The error message
   */
  @Synchronized
  fun addError(code: Int, message: String) {
    // This is an offset from the payload's timestamp: a payload created at 10000 and called at
    // 10250 gives 250.
    val delta = System.currentTimeMillis() - timestamp
    val countValue = count
    // The count keeps growing past the queue cap, so it reports the total number of errors added,
    // not the number retained.
    count = countValue + 1
    // Keep at most 50 entries; messages are cut to 255 characters.
    if (errorList.size >= 50) {
      // remove() takes the head, which is the oldest entry because add appends at the tail.
      errorList.remove()
    }
    // min keeps the substring in range for short messages: a 300-character message keeps its first
    // 255 characters, and a 10-character one is kept whole.
    val truncatedMessage = message.substring(0, min(message.length, 255))
    errorList.add(app.telemetry.ErrorPayload.ErrorEntry(delta, code, truncatedMessage))
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is app.telemetry.ErrorPayload) return false

    if (timestamp != other.timestamp) return false
    if (count != other.count) return false
    if (errorList != other.errorList) return false

    return true
  }

  override fun hashCode(): Int {
    var result = timestamp.hashCode()
    result = result * 31 + count.hashCode()
    result = result * 31 + errorList.hashCode()
    return result
  }

  override fun toString(): String {
    return "ErrorPayload(timestamp=$timestamp, count=$count, errorList=$errorList)"
  }

  @Synchronized
  override fun serializeToJsonWriter(writer: JsonWriter) {
    writer.beginObject()
    // The top-level keys reuse letters that entries also use; they don't clash because each sits
    // in its own JSON object.
    writer.name(TIMESTAMP_NAME).value(timestamp)
    writer.name(COUNT_NAME).value(count)
    writer.name(ERROR_LIST_NAME)
    writer.beginArray()
    for (e: app.telemetry.ErrorPayload.ErrorEntry in errorList) {
      writer.beginObject()
      writer.name(ERROR_MESSAGE_NAME).value(e.message)
      // Kotlin doesn't widen Int implicitly, so the code is passed to JsonWriter.value as a Long.
      writer.name(ERROR_CODE_NAME).value(e.code.toLong())
      writer.name(ERROR_TIMESTAMP_NAME).value(e.timestamp)
      writer.endObject()
    }

    writer.endArray()
    writer.endObject()
  }

  /**
   * timestamp holds the offset computed in addError, not wall-clock time.
   */
  class ErrorEntry(val timestamp: Long, val code: Int, val message: String)
  private companion object {
    const val ERROR_LIST_NAME: String = "e"

    const val ERROR_CODE_NAME: String = "c"

    const val ERROR_MESSAGE_NAME: String = "m"

    const val ERROR_TIMESTAMP_NAME: String = "t"

    const val TIMESTAMP_NAME: String = "t"

    const val COUNT_NAME: String = "c"
  }
}
