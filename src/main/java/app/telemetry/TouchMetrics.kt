package app.telemetry

import android.util.JsonWriter
import java.io.IOException
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * Accumulates touch metrics for a single gesture session: timing, start and end
 * coordinates, bounding box, pressure and contact-size statistics, and distances.
 */
class TouchMetrics {
    /** Timestamp of the first point in the session. */
    private var startTime: Long = 0

    /** Timestamp of the most recent sample in the session. */
    private var endTime: Long = 0

    /** X coordinate of the first point in the session. */
    private var startX = 0f

    /** Y coordinate of the first point in the session. */
    private var startY = 0f

    /** X coordinate of the most recent sample. */
    private var endX = 0f

    /** Y coordinate of the most recent sample. */
    private var endY = 0f

    /** Left edge of the bounding box of all recorded coordinates. */
    private var minX = 0f

    /** Top edge of the bounding box of all recorded coordinates. */
    private var minY = 0f

    /** Right edge of the bounding box of all recorded coordinates. */
    private var maxX = 0f

    /** Bottom edge of the bounding box of all recorded coordinates. */
    private var maxY = 0f

    /** Minimum pressure recorded across all points in the session. */
    private var minPressure = 0f

    /** Maximum pressure recorded across all points in the session. */
    private var maxPressure = 0f

    /** Running sum of all pressure values, used to derive [avgPressure]. */
    private var pressureSum = 0f

    /** Average pressure across all points in the session. */
    private var avgPressure = 0f

    /** Minimum contact size recorded across all points in the session. */
    private var minSize = 0f

    /** Maximum contact size recorded across all points in the session. */
    private var maxSize = 0f

    /** Running sum of all contact-size values, used to derive [avgSize]. */
    private var sizeSum = 0f

    /** Average contact size across all points in the session. */
    private var avgSize = 0f

    /** Shortest step between two consecutive points. */
    private var minSegment = 0f

    /** Longest step between two consecutive points. */
    private var maxSegment = 0f

    /** Total path length of all steps, used to derive [totalDistance]. */
    private var sizeTotal = 0f

    /** Average step length: [sizeTotal] divided by the point count. */
    private var totalDistance = 0f

    /** Straight-line distance between the first point and the most recent sample. */
    private var straightDistance = 0f

    /** X coordinate of the reference point for the next step length. */
    private var wasX = 0f

    /** Y coordinate of the reference point for the next step length. */
    private var wasY = 0f

    /** Bounding box `{minX, minY, maxX, maxY}` as of the most recent sample. */
    private val boundingBox = FloatArray(4)

    /** Number of points recorded in this session. */
    private var pointCount: Long = 0

    /** Writes this single touch session’s metrics as a JSON object to [writer]. */
    @Throws(IOException::class)
    fun writeJson(writer: JsonWriter) {
        // Fields reflect only what has been recorded: until the first addSample, et, ex, ey and sd
        // are still zero and the averages hold the first point's values.
        writer.beginObject()
        writer.name("st").value(
            startTime
        )
        writer.name("et").value(
            endTime
        )
        writer.name("sx").value(startX.toDouble())
        writer.name("sy").value(startY.toDouble())
        writer.name("ex").value(endX.toDouble())
        writer.name("ey").value(endY.toDouble())
        // "bb" comes from boundingBox, not from minX..maxY, so it omits points added by addMove
        // after the last addSample and is all zeros before any addSample.
        writer.name("bb") // bounding box
        writer.beginArray()
        writer.value(
             boundingBox[0]
        )
        writer.value(boundingBox[1])
        writer.value(boundingBox[2])
        writer.value(boundingBox[3])
        writer.endArray()
        writer.name("mnp").value(
            minPressure.toDouble()
        ) // min pressure
        writer.name("mxp").value(
            maxPressure.toDouble()
        ) // max pressure
        writer.name("ap").value(avgPressure.toDouble()) // avg pressure
        writer.name("mnf").value(
            minSize.toDouble()
        ) // min size
        writer.name("mxf").value(
            maxSize.toDouble()
        ) // max size
        writer.name("af").value(
            avgSize.toDouble()
        ) // avg size
        writer.name("mn").value(minSegment.toDouble()) // min segment
        writer.name("mx").value(maxSegment.toDouble()) // max segment
        writer.name("a").value(totalDistance.toDouble()) // avg segment
        writer.name("fd").value(
            sizeTotal.toDouble()
        ) // full distance
        writer.name("sd")
            .value(
                straightDistance.toDouble()
            )      // straight distance
        writer.name("c").value(pointCount) // count
        writer.endObject()
    }

    /** Returns `true` when the total path length reaches [distance], and at least 4. */
    fun exceedsDistance(distance: Float): Boolean {
        // The floor of 4 applies to any argument: distance 2 needs a path of 4, distance 10 needs
        // 10, and zero or negative values also fall back to 4.
        val minDistance = 4f
        return sizeTotal >= max(distance, minDistance)
    }

    /** Records the first point of a session. */
    fun begin(x: Float, y: Float, pressure: Float, size: Float, eventTime: Long) {
        // begin counts as a point, so every average divides by a count that includes the first
        // point.
        pointCount += 1
        // time of first point in this session
        startTime = eventTime

        // pressure stats seeded from first point
        minPressure = pressure
        maxPressure = pressure
        avgPressure = pressure
        // Added to rather than assigned, so values left from an earlier session stay in the sum;
        // sizeSum, sizeTotal and pointCount are not reset here either.
        pressureSum += pressure

        // size stats seeded from first point
        minSize = size
        maxSize = size
        avgSize = size
        sizeSum += size

        // initialise coordinates and segment distances
        startX = x
        startY = y
        minX = x
        minY = y
        maxX = x
        maxY = y
        wasX = x
        wasY = y

        // Sentinels let the first step replace both; if no point follows, writeJson emits
        // Float.MAX_VALUE and -1 for them.
        minSegment = Float.MAX_VALUE
        maxSegment = -1f
    }

    /**
     * Records an intermediate point: updates pressure, size, path and extent statistics
     * and the step reference point, but not averages, end position or [boundingBox].
     */
    fun addMove(x: Float, y: Float, pressure: Float, size: Float) {
        // addMove leaves endX, endY, endTime, straightDistance and the averages untouched, so
        // those describe the last addSample only.
        pointCount += 1
        // pressure stats
        minPressure = min(minPressure, pressure)
        maxPressure = max(maxPressure, pressure)
        pressureSum += pressure

        minSize = min(minSize, size)
        maxSize = max(maxSize, size)
        sizeSum += size

        val dx = abs(x - wasX).toDouble()
        val dy = abs(y - wasY).toDouble()
        //length of this small move (Pythagoras)
        val moveLength = sqrt(dx.pow(2.0) + dy.pow(2.0))
        sizeTotal += moveLength.toFloat()
        minSegment = min(minSegment.toDouble(), moveLength).toFloat()
        maxSegment = max(maxSegment.toDouble(), moveLength).toFloat()
        // expand bounding box
        minX = min(minX, x)
        minY = min(minY, y)
        maxX = max(maxX, x)
        maxY = max(maxY, y)
        // remember the action location
        wasX = x
        // remember the action location
        wasY = y
    }

    /**
     * Records the latest point: updates all statistics and averages, the end position,
     * end time and [boundingBox]. The step reference point is left unchanged.
     */
    fun addSample(x: Float, y: Float, pressure: Float, size: Float, eventTime: Long) {
        pointCount += 1
        // end time of this session
        endTime = eventTime

        // pressure stats
        minPressure = min(minPressure, pressure)
        maxPressure = max(maxPressure, pressure)
        // Only addSample refreshes the averages; after begin alone avgPressure and avgSize still
        // hold the first point's values.
        pressureSum += pressure
        // average pressure
        avgPressure = pressureSum / pointCount

        // size stats
        minSize = min(minSize, size)
        maxSize = max(maxSize, size)
        sizeSum += size
        avgSize = sizeSum / pointCount

        // compute segment distance from last point
        val dx = abs(x - wasX).toDouble()
        val dy = abs(y - wasY).toDouble()
        // Measured from the last begin or addMove point, because addSample never moves wasX and
        // wasY; repeated addSample calls each measure from that same reference.
        val segmentLength = sqrt(dx.pow(2.0) + dy.pow(2.0))
        // The average divides path length by points, not steps: begin at (0,0) then addSample at
        // (3,4) gives sizeTotal 5, pointCount 2 and an average of 2.5.
        sizeTotal += segmentLength.toFloat()
        minSegment = min(minSegment.toDouble(), segmentLength).toFloat()
        maxSegment = max(maxSegment.toDouble(), segmentLength).toFloat()
        // avg segment distance
        totalDistance = sizeTotal / pointCount
        // end position
        endX = x
        // end position
        endY = y
        // straight distance from the first point
        straightDistance = sqrt(
            abs(startX - x).toDouble().pow(2.0) + abs(
                startY - endY
            ).toDouble().pow(
                2.0
            )
        ).toFloat()

        // update bounding box
        minX = min(minX, x)
        minY = min(minY, y)
        maxX = max(maxX, x)
        maxY = max(maxY, y)

        // boundingBox is refreshed only here, while minX..maxY also track begin and addMove
        // points.
        boundingBox[0] = minX
        boundingBox[1] = minY
        boundingBox[2] = maxX
        boundingBox[3] = maxY
    }

    /**
     * Replaces the start and end timestamps with their absolute difference from [delta].
     */
    fun offsetTimes(delta: Long) {
        // The sign is dropped: with delta 1000, a startTime of 1500 and one of 500 both become
        // 500.
        val epochStart = abs(startTime - delta)
        startTime = epochStart
        val epochEnd = endTime - delta
        endTime = abs(epochEnd)
    }

    /** Returns the timestamp of this session's start event. */
    fun getStartTime(): Long {
        return startTime
    }

    companion object
}
