/*
 * Accumulates one touch gesture from down, move and up events into a summary of start and last
 * time, start point, peak pressure and size, and event count. recordDown sets the start point and
 * time, so it has to come first; moves and the up event then update the last point and the peaks.
 * writeJson emits the summary, and isNearby checks whether the last point stayed close to the
 * start.
 */
package app.telemetry

import android.util.JsonWriter
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sqrt

class TouchTrace {
  var startTime: Long = 0
    private set

  private var lastTime: Long = 0

  private var startX: Float = 0.toFloat()

  private var startY: Float = 0.toFloat()

  private var maxPressure: Float = 0.toFloat()

  private var maxSize: Float = 0.toFloat()

  private var count: Long = 0

  private var lastX: Float = 0.toFloat()

  private var lastY: Float = 0.toFloat()

  fun writeJson(writer: JsonWriter) {
    writer.beginObject()
    writer.name("st").value(startTime)
    writer.name("et").value(lastTime)
    writer.name("x").value(startX.toDouble())
    writer.name("y").value(startY.toDouble())
    writer.name("p").value(maxPressure.toDouble())
    writer.name("f").value(maxSize.toDouble())
    writer.name("c").value(count)
    writer.endObject()
  }

  fun shiftTimes(x: Long) {
    // abs turns absolute times into distances from x: a start of 1500 and an x of 1000 give 500.
    startTime = abs(startTime - x)
    lastTime = abs(lastTime - x)
  }

  fun recordMove(
    x: Float,
    y: Float,
    pressure: Float,
    size: Float,
    eventTime: Long,
  ) {
    count++
    lastTime = eventTime
    // Peaks start at 0, so negative pressure or size values never change them.
    maxPressure = max(maxPressure, pressure)
    maxSize = max(maxSize, size)
    lastX = x
    lastY = y
  }

  // True when the last point lies within the threshold (at least 4) of the start point.
  fun isNearby(nearbyThreshold: Float): Boolean {
    val xDiff = abs(startX - lastX)
    val yDiff = abs(startY - lastY)
    // This is the Euclidean distance: a start of (0,0) and a last point of (3,4) give 5, which is
    // not below a threshold of 5.
    return sqrt(xDiff.toDouble().pow(2.0) + yDiff.toDouble().pow(2.0)) < (max(nearbyThreshold, 4.0f))
  }

  fun recordDown(
    x: Float,
    y: Float,
    pressure: Float,
    size: Float,
    eventTime: Long,
  ) {
    count++
    startTime = eventTime
    maxPressure = max(maxPressure, pressure)
    maxSize = max(maxSize, size)
    startX = x
    lastX = x
    startY = y
    lastY = y
  }

  fun recordUp(
    x: Float,
    y: Float,
    pressure: Float,
    size: Float,
  ) {
    // recordUp takes no event time, so lastTime stays at the last move or down time.
    count++
    maxPressure = max(maxPressure, pressure)
    maxSize = max(maxSize, size)
    lastX = x
    lastY = y
  }

  companion object
}
