package app.telemetry

import java.util.Properties

/**
 * Reads required string properties and turns missing or blank values into a clear error.
 */
object PropertyLoader {

    fun readRequiredProperty(props: Properties, key: String): String {
        return requireProperty(props, key)
    }

    private fun requireProperty(props: Properties, key: String): String {
        // A missing key and a blank or whitespace-only value both raise the same error.
        return props.getProperty(key)?.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("A value is required for property \"$key\"")
    }
}
