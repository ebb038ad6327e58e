package app.telemetry

/** True when the list holds at least one of the given values. */
fun containsAny(list: Collection<String>, vararg values: String): Boolean = values.any { it in list }
