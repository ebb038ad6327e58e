package app.telemetry

import app.diagnostics.CaptureError

/**
 * Simple implementation of [CaptureError] holding a string message
 */
class ErrorMessage(val message: String) : CaptureError {
  /**
   * This returns the bare message, so string templates and logging show only the text.
   */
  override fun toString(): String {
    return message
  }
}
