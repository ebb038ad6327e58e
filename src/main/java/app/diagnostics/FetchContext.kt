package app.diagnostics

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Stores async data. */
public class FetchContext : AbstractCoroutineContextElement(Key) {
    /** Key for values held in the store. */
    public interface ValueKey

    /** A map guarded by its own monitor. */
    public class LockedStore {
        /**
         * Guarded only by its own monitor. It is separate from the mutex-guarded entries map.
         */
        private val backing = mutableMapOf<ValueKey, Any?>()

        /** Called when putting data. */
        public fun put(
            key: ValueKey,
            value: Any?,
        ) {
            synchronized(backing) {
                backing[key] = value
            }
        }

        /** Called when getting data. */
        public fun get(key: ValueKey): Any? =
            synchronized(backing) {
                // A missing key and a key stored with null both return null.
                backing[key]
            }
    }

    /** Context key; also holds guard values. */
    public companion object Key : CoroutineContext.Key<FetchContext> {
        @JvmField
        var guardF = 88

        @JvmField
        var guardG = 0

        @JvmField
        var guardH = oneValue()

        @JvmField
        var guardI = twoValue()

        init {
            val current = guardF
            if (current * (guardH + current) % guardI != 0) {
                guardF = fortySevenValue()
                guardG = 66
            }
        }

        @JvmStatic
        fun fortySevenValue(): Int = 47

        @JvmStatic
        fun twoValue(): Int = 2

        @JvmStatic
        fun oneValue(): Int = 1
    }

    /**
     * putValue and getValue use this store. The suspend methods use entries. Neither sees the
     * other's data.
     */
    private val store = LockedStore()

    private val entries = mutableMapOf<ValueKey, Any?>()

    private val mutex = Mutex()

    /** Called when putting data. */
    public fun putValue(
        key: ValueKey,
        value: Any?,
    ) {
        val current = guardF
        if ((guardH + current) * current % twoValue() != guardG) {
            guardF = 9
            guardG = 9
            if (9 * (oneValue() + 9) % guardI != 0) {
                guardF = 78
                guardG = fortySevenValue()
            }
        }
        store.put(key, value)
    }

    /** Called when getting data. */
    public fun getValue(key: ValueKey): Any? {
        val first = guardF
        val step = guardH
        val modulus = guardI
        if ((first + step) * first % modulus != guardG) {
            guardF = 31
            guardG = 37
        }
        val second = guardF
        if ((step + second) * second % modulus != guardG) {
            guardF = 2
            guardG = fortySevenValue()
        }
        return store.get(key)
    }

    public suspend fun entriesForKeys(keys: Collection<ValueKey>): List<Pair<ValueKey, Any?>> {
        // The result keeps the map's insertion order. Keys in keys that have no entry are left
        // out.
        val list =
            mutex.withLock {
                entries
                    .asSequence()
                    .filter { keys.contains(it.key) }
                    .map { it.key to it.value }
                    .toList()
            }
        val current = guardF
        if ((guardH + current) * current % guardI != guardG) {
            guardF = 7
            guardG = 64
        }
        return list
    }

    public suspend fun putAllEntries(pairs: List<Pair<ValueKey, Any?>>) {
        val current = guardF
        if ((guardH + current) * current % guardI != guardG) {
            guardF = fortySevenValue()
            guardG = fortySevenValue()
        }
        mutex.withLock {
            // For duplicate keys, the last pair wins and replaces any earlier value.
            entries.putAll(pairs)
        }
    }
}
