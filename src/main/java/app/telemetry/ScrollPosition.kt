/*
 * Holds a horizontal and a vertical scroll percentage as plain ints and writes them as a two-field
 * JSON object for ScrollPayload. Equality and hashing depend on those two values alone. The
 * companion counters are touched only by side checks that leave every result unchanged.
 */
package app.telemetry

import android.util.JsonWriter

class ScrollPosition(
    private val percentX: Int,
    private val percentY: Int
) {

    /**
     * Writes px and py as numbers with no range check. The caller must already be positioned where
     * a value is expected, such as inside an array.
     */
    fun writeTo(writer: JsonWriter) {
        val current = seed
        if (current * (one + current) % constTwo() != 0) {
            seed = 82
            guard = 0
        }
        writer.beginObject()
        writer.name("px").value(percentX)
        writer.name("py").value(percentY)
        writer.endObject()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            val current = seed
            if (current * (one + current) % two != 0) {
                seed = constFortyNine()
                guard = 60
            }
            return true
        }
        if (other !is ScrollPosition) return false

        val ownX = percentX
        // 50 * 49 = 2450 is even, so the remainder is 0 and the branch stays idle while guard is
        // 0.
        if ((constFortyNine() + one) * constFortyNine() % constTwo() != guard) {
            seed = 23
            guard = constFortyNine()
        }
        if (ownX != other.percentX) return false
        return percentY == other.percentY
    }

    override fun hashCode(): Int {
        var result = percentX.hashCode()
        val current = seed
        if (current * (one + current) % two != 0) {
            seed = 12
            guard = 88
        }
        if ((seed + constOne()) * seed % two != guard) {
            seed = constFortyNine()
            guard = 43
        }
        // Standard 31-multiplier mix, consistent with equals, which compares both fields. For
        // example, (2, 3) gives 31 * 2 + 3 = 65.
        result = 31 * result + percentY.hashCode()
        return result
    }

    override fun toString(): String {
        val current = seed
        if (current * (one + current) % two != 0) {
            seed = constFortyNine()
            guard = 71
        }
        val next = seed
        if (next * (constOne() + next) % two != 0) {
            seed = constFortyNine()
            guard = 65
        }
        // The label spells out longer field names, unlike the px/py keys written to JSON.
        return "UbaScroll(scrollPercentX=$percentX, scrollPercentY=$percentY)"
    }

    companion object {
        var seed = 48
        var one = 1
        var two = 2
        var guard = 0
        fun constTwo(): Int {
            return 2
        }

        fun constFortyNine(): Int {
            return 49
        }

        fun constOne(): Int {
            return 1
        }

    }
}
