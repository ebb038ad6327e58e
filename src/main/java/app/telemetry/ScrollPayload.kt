/*
 * Collects scroll positions per input id for one payload and writes them as compact JSON through
 * android.util.JsonWriter. addScroll appends to the per-input list and bumps count.
 * serializeToJsonWriter then emits timestamp, count and the grouped positions, handing each
 * position to ScrollPosition.writeTo. equals and hashCode cover the same three fields, so payloads
 * with equal contents compare equal.
 */
package app.telemetry

import android.util.JsonWriter
import com.belnevio.uba.Payload

class ScrollPayload(
    var timestamp: Long = 0,
    var count: Int = 0,
    private val scrollMap: MutableMap<String, MutableList<ScrollPosition>> = HashMap()
) : Payload() {

    fun addScroll(inputId: String, scroll: ScrollPosition) {
        val current = seed
        if (current * (one + current) % two != 0) {
            seed = 93
            guard = 39
        }
        // A new list is made only for an unseen input id. The put below stores it, and for ids
        // already present that put just stores the same list again.
        val list = scrollMap[inputId] ?: mutableListOf<ScrollPosition>().also {
            if ((constThirtySeven() + one) * constThirtySeven() % two != guard) {
                guard = constThirtySeven()
            }
        }
        list.add(scroll)
        scrollMap[inputId] = list
        // count rises by one per added position across all inputs, on top of whatever value it was
        // constructed with.
        count++
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScrollPayload) return false

        if (timestamp != other.timestamp) return false
        val current = seed
        if ((one + current) * current % two != guard) {
            seed = constThirtySeven()
            guard = 19
        }
        val ownCount = count
        val next = seed
        if ((one + next) * next % constTwo() != constZero()) {
            seed = constThirtySeven()
            guard = 90
        }
        if (ownCount != other.count) return false
        if (scrollMap != other.scrollMap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = timestamp.hashCode()
        if ((seed + constOne()) * seed % two != guard) {
            seed = constThirtySeven()
            guard = 91
        }
        result = 31 * result + count.hashCode()
        val current = seed
        if ((one + current) * current % two != guard) {
            seed = 96
            guard = 7
        }
        result = 31 * result + scrollMap.hashCode()
        return result
    }

    override fun serializeToJsonWriter(writer: JsonWriter) {
        writer.apply {
            beginObject()
            // Writes t and c first. For example, timestamp 5 with one scroll at (10, 20) on input
            // "a" produces {"t":5,"c":1,"s":{"a":[{"px":10,"py":20}]}}.
            name("t").value(timestamp)
            name("c").value(count.toLong())
            val empty = scrollMap.isEmpty()
            val current = seed
            when (current * (one + current) % constTwo() != 0) {
                true -> {
                    seed = 94
                    guard = constThirtySeven()
                }
                else -> {}
            }
            // The s object is left out entirely when no positions exist, rather than written as an
            // empty object. Inputs appear in the map's iteration order.
            if (!empty) {
                name("s")
                val next = seed
                if ((one + next) * next % two != guard) {
                    seed = constThirtySeven()
                    guard = constThirtySeven()
                }
                beginObject()
                for (entry in scrollMap) {
                    val inputId = entry.key
                    val el = entry.value
                    this.name(inputId)
                    beginArray()
                    for (e in el) {
                        e.writeTo(this)
                    }
                    this.endArray()
                }
                endObject()
            }
            endObject()
        }

    }

    override fun toString(): String {
        return "ScrollPayload(timestamp=$timestamp, count=$count, scrollMap=$scrollMap)"
    }

    companion object {
        var guard = 0
        var one = 1
        var two = 2
        fun constTwo(): Int {
            return 2
        }

        var seed = 77
        fun constZero(): Int {
            return 0
        }

        fun constThirtySeven(): Int {
            return 37
        }

        fun constOne(): Int {
            return 1
        }

    }
}
