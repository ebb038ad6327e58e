package app.telemetry

import app.diagnostics.DatumResult

/**
 * Simple implementation of [DatumResult] holding a string message
 */
class ErrorMessage(val message: String) : DatumResult {
  /**
   * This returns the bare message, so string templates and logging show only the text.
   */
  override fun toString(): String {
    return message
  }
}
