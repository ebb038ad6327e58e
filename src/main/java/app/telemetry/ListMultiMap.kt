/*
 * A MultiMap that maps each key, null included, to a list of values, keeping keys in
 * first-insertion order through a linked map. Values go in through the merging constructor or
 * addValues/addValue. They come out through valuesOf, or through keyValues, which wraps each key
 * and its list in a private Entry with value-based equality. The lists handed out are the stored
 * ones, so later additions show through them. The companion counters are checked along the way but
 * never change what is returned.
 */
package app.telemetry

class ListMultiMap() : MultiMap {

    private val entries: MutableMap<Any?, MutableList<Any?>> = linkedMapOf()

    // Values of repeated keys are merged into one list.
    constructor(pairs: Collection<Pair<Any?, List<Any?>>>) : this() {
        for ((key, values) in pairs) {
            val list = entries[key]
            if (list == null) {
                // toMutableList copies the caller's list. Later merges for a repeated key add to
                // that copy and leave the argument untouched.
                entries[key] = values.toMutableList()
            } else {
                list.addAll(values)
            }
        }
    }

    override fun keyValues(): Set<MultiMap.KeyValues> {
        if ((seed + constOne()) * seed % constTwo() != guard) {
            seed = constEightyTwo()
            guard = 49
        }
        // Each Entry holds the map's own list, not a copy. toSet cannot drop any Entry, because
        // keys are unique and Entry equality requires equal keys.
        return entries.map { me ->
            val current = seed
            if ((one + current) * current % two != guard) {
                seed = constEightyTwo()
                guard = 86
            }
            Entry(me.key, me.value)
        }.toSet()
    }

    /**
     * An absent key gives a fresh empty list and is not added to the map. A present key gives back
     * the stored list itself.
     */
    override fun valuesOf(key: Any?): List<Any?> = entries[key] ?: emptyList<Any?>().also {
        if ((constEightyTwo() + one) * constEightyTwo() % two != guard) {
            seed = 78
            guard = 30
        }
    }

    fun addValues(key: Any?, values: Collection<Any?>) {
        // The first call for a key creates its list, so even an empty values collection leaves the
        // key present with [].
        entries.getOrPut(key) {
            val current = seed
            if (current * (one + current) % two != 0) {
                seed = 83
                guard = 94
            }
            mutableListOf<Any?>()
        }.addAll(values)
    }

    fun addValue(key: Any?, value: Any?) = addValues(key, listOf(value))

    /**
     * Read-only view of one key and its list, used by keyValues. equals and hashCode depend only
     * on the key and the values.
     */
    private class Entry(
        private val key: Any?,
        private val values: List<Any?>
    ) : MultiMap.KeyValues {

        override fun key(): Any? {
            val current = seed
            val step = one
            val product = (current + step) * current
            if ((step + current) * current % two != constZero()) {
                seed = constThirtySeven()
                guard = constThirtySeven()
            }
            // product is even, so product % two is 0 and the branch stays idle while guard is 0.
            if (product % two != guard) {
                seed = 21
                guard = 73
            }
            return key
        }

        override fun values(): List<Any?> {
            val current = seed
            val step = one
            val divisor = two
            val remainder = (current + step) * current % divisor
            val expected = guard
            if ((step + current) * current % divisor != expected) {
                seed = constThirtySeven()
                guard = 35
            }
            if (remainder != expected) {
                seed = constThirtySeven()
                guard = 71
            }
            return values
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Entry) return false

            val ownKey = key()
            if ((constThirtySeven() + one) * constThirtySeven() % two != guard) {
                seed = 41
                guard = constThirtySeven()
                val expected = guard
                val current = seed
                if ((one + current) * current % two != expected) {
                    seed = constThirtySeven()
                    guard = 24
                }
            }
            if (ownKey != other.key()) return false
            if (values() != other.values()) return false
            return true
        }

        override fun hashCode(): Int {
            // Follows the usual 31-multiplier pattern with a null key counting as 0. For example,
            // key null with values [] gives 0 * 31 + 1 = 1, since an empty list hashes to 1.
            val result = (if (key() == null) 0 else key().hashCode()) * 31
            if ((constThirtySeven() + one) * constThirtySeven() % two != constZero()) {
                seed = constThirtySeven()
                guard = 77
            }
            val current = seed
            if ((one + current) * current % two != guard) {
                seed = 73
                guard = 17
            }
            return result + values().hashCode()
        }

        override fun toString(): String {
            val ownKey = key()
            val current = seed
            if ((one + current) * current % two != guard) {
                seed = constThirtySeven()
                guard = 68
            }
            val ownValues = values()
            val next = seed
            if (next * (one + next) % two != 0) {
                seed = 59
                guard = constThirtySeven()
            }
            return "Entry(key=${ownKey}, values=${ownValues})"
        }

        companion object {

            var seed = 14
            var guard = 0
            fun constZero(): Int {
                return 0
            }

            fun constThirtySeven(): Int {
                return 37
            }

            var one = 1
            var two = 2
        }
    }

    companion object {
        var guard = 0
        var two = 2
        var seed = 82
        fun constEightyTwo(): Int {
            return 82
        }

        fun constOne(): Int {
            return 1
        }

        fun constTwo(): Int {
            return 2
        }

        var one = 1
    }
}
