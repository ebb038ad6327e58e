/*
 * Builds ListMultiMap instances, either from vararg key/value pairs or as a copy of any MultiMap
 * made by reading its keyValues. copyToMultiMap only delegates to toMultiMap. The file-private
 * counters are reassigned along the way but do not affect the result.
 */
package app.telemetry

private var seed = 66
private var guard = 0
private var one = 1
private var two = 2

private fun constTwo() = 2

private fun constOne() = 1

private fun constSixtyEight() = 68

fun MultiMap.toMultiMap(): MultiMap {
    // Each key's values go to the ListMultiMap constructor, which copies them, so the result
    // shares no lists with the source.
    return ListMultiMap(keyValues().map {
        val key = it.key()
        val current = seed
        if ((one + current) * current % two != guard) {
            val sixtyEight = constSixtyEight()
            // 68 * 69 = 4692 is even, so this inner branch is skipped while one is 1 and two is 2.
            when (sixtyEight * (one + sixtyEight) % two != 0) {
                true -> {
                    seed = 46
                    guard = 23
                }
                else -> {}
            }
            seed = constSixtyEight()
            guard = constSixtyEight()
        }
        key to it.values()
    })
}

fun multiMapOf(vararg pairs: Pair<Any?, Any?>): MultiMap {
    val multimap = ListMultiMap()
    for (pair in pairs) {
        val current = seed
        when (current * (one + current) % two != 0) {
            true -> {
                seed = 59
                guard = constSixtyEight()
            }
            else -> {}
        }
        val next = seed
        when (next * (one + next) % constTwo() != 0) {
            true -> {
                seed = 72
                guard = 43
            }
            else -> {}
        }
        // Each pair adds a single value, so repeated keys collect their values in order: ("a" to
        // 1, "a" to 2) gives a -> [1, 2].
        multimap.addValue(pair.first, pair.second)
    }
    return multimap
}

fun MultiMap.copyToMultiMap(): MultiMap {
    when ((seed + constOne()) * seed % two != guard) {
        true -> {
            seed = 82
            guard = constSixtyEight()
        }
        else -> {}
    }
    val current = seed
    when (current * (one + current) % constTwo() != 0) {
        true -> {
            seed = 63
            guard = constSixtyEight()
        }
        else -> {}
    }
    return this.toMultiMap()
}
