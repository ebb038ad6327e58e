package com.belnevio.uba

import android.util.JsonWriter
import java.io.IOException

/**
 * Base class for payloads that can be serialized to JSON.
 */
abstract class Payload {
  /**
   * Implementations write their fields to writer. IOException from the writer propagates.
   */
  @Throws(IOException::class)
  abstract fun serializeToJsonWriter(writer: JsonWriter)
}
