package app.telemetry

/** A map from each key to a list of values (ListMultiMap). */
interface MultiMap {
    fun keyValues(): Set<KeyValues>

    fun valuesOf(key: Any?): List<Any?>

    /** One key with its values. */
    interface KeyValues {
        fun key(): Any?

        fun values(): List<Any?>
    }
}
