/*
 * Supplies root-check log data by running the getprop command once per call, parsing its output
 * into a key-to-value map for four build properties, and passing those values to an
 * AttributeCollector, whose single result becomes the only element of the returned JSON array.
 */
package app.diagnostics

import android.content.Context
import app.telemetry.SingleIdSource
import java.io.IOException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

class SystemPropertyReader(
    private val appContext: Context,
) : SingleIdSource(InfoSources.LogStreamFields.instance.rootCheckLogs) {
    private val inventoryClient = AttributeCollector(appContext, activeUser = false)

    private val deviceInfo = AttributeCollector(appContext, activeUser = false)

    /** The build properties a root check reads: whether the build is debuggable, secure, and how it was signed. */
    override suspend fun resolveFallback(): JsonArray {
        val values = readProperties(ROOT_PROPERTIES)
        return buildJsonArray {
            add(deviceInfo.collect { ROOT_PROPERTIES.forEach { key -> record(key) { values[key] } } })
        }
    }

    /** Runs `getprop` and collects the values of the requested keys. */
    @Throws(IOException::class)
    private fun readProperties(keys: Set<String>): Map<String, String> {
        // Both groups are non-greedy and need at least one character, so a line with an empty
        // value such as [ro.build.tags]: [] does not match and that key stays absent from the map.
        val lineFormat = Regex("""\[(.+?)]: \[(.+?)]""")
        val process = Runtime.getRuntime().exec("getprop")
        try {
            val result = mutableMapOf<String, String>()
            process.inputStream.reader().buffered().use { reader ->
                // Stops reading as soon as every requested key has a value.
                reader.lineSequence()
                    .mapNotNull { line ->
                        lineFormat.matchEntire(line)?.destructured?.let { (key, value) ->
                            if (key in keys) result[key] = value
                        }
                        // Returning Unit ends the lazy sequence at firstOrNull; while any key is
                        // still missing, the null is dropped and reading goes on, to the end of
                        // the output if a key never appears.
                        if (result.keys.containsAll(keys)) Unit else null
                    }
                    .firstOrNull()
            }
            return result
        } finally {
            // Runs whether reading stopped early, reached the end of the output, or threw.
            process.destroy()
        }
    }

    @Throws(IOException::class)
    private fun lookupValue(key: String): String? =
        readProperties(setOf(key))[key]

    companion object {
        private val ROOT_PROPERTIES = setOf("ro.debuggable", "ro.secure", "ro.build.tags", "ro.build.type")

        val fromLevel28 = AttributeCollector.AttributeKey(android.os.Build.VERSION_CODES.P)

        val untilLevel30 = AttributeCollector.AttributeKey(null, android.os.Build.VERSION_CODES.R)
    }
}
