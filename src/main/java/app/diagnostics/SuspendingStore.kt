package app.diagnostics

import app.telemetry.DataIdentifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * A store carried in a coroutine context (DataManager.createKey makes one): within that context,
 * DataManager reuses the results it already fetched, and providers keep values under their own keys.
 */
class SuspendingStore : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<SuspendingStore>

    /** A provider's own key for a value it keeps in the store. */
    interface ValueKey

    private val results = LinkedHashMap<DataIdentifier<*>, DatumResult>()
    private val values = HashMap<ValueKey, Any?>()

    @Synchronized
    fun entriesForKeys(keys: List<DataIdentifier<*>>): List<Pair<DataIdentifier<*>, DatumResult>> =
        keys.mapNotNull { key -> results[key]?.let { key to it } }

    @Synchronized
    fun putAllEntries(entries: List<Pair<DataIdentifier<*>, DatumResult>>) {
        results.putAll(entries)
    }

    @Synchronized
    fun getValue(key: ValueKey): Any? = values[key]

    @Synchronized
    fun setValue(key: ValueKey, value: Any?) {
        values[key] = value
    }
}
