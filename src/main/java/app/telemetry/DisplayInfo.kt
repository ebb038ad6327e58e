package app.telemetry

import android.util.DisplayMetrics

/**
 * Simple value-type class for grouping information about the display.
 */
internal class DisplayInfo(
  /**
   * The current display metrics
   */
  private val metrics: DisplayMetrics,
  /**
   * The current rotation of the device
   */
  private val rotation: Int
) {
  /**
   * Gets the current display metrics
   */
  fun getMetrics(): DisplayMetrics {
    // This returns the same instance that was passed in, not a copy.
    return metrics
  }

  /**
   * Gets the current rotation of the device
   */
  fun getRotation(): Int {
    return rotation
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Null or any other type compares unequal. Otherwise, equality needs both metrics and rotation
    // to match.
    other?.let {
      (other as? DisplayInfo)?.let {
        if (metrics != it.metrics) return false
        if (rotation != it.rotation) return false
      } ?: return false
    } ?: return false

    return true
  }

  /**
   * This uses the same fields as equals, so equal instances hash equally.
   */
  override fun hashCode(): Int {
    var result = metrics.hashCode()
    result = 31 * result + rotation
    return result
  }

  override fun toString(): String {
    return "DisplayInfo(metrics=$metrics, rotation=$rotation)"
  }
}
