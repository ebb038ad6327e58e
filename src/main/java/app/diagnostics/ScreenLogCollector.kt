/*
 * Builds a JSON array with one attribute entry per display. The fallback asks the data manager for
 * display info and wraps each display in a DisplayAttributeCollector bound to this source. Each
 * wrapper then runs through the single AttributeCollector created with the source.
 */
package app.diagnostics

import android.content.Context
import app.telemetry.DisplayInfo
import app.telemetry.SingleIdSource
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonArray

/**
 * Collects the attributes of every display reported by the data manager into a JSON array.
 */
class ScreenLogCollector(
    internal val appContext: Context,
    private val dataManager: DataManager,
) : SingleIdSource(InfoSources.LogStreamFields.instance.screenLogs) {

    private val attributeCollector = AttributeCollector(appContext, false)

    override suspend fun resolveFallback(): JsonArray {
        val fields = listOf(
            InfoSources.instance.displayInfo,
        )
        // getOrThrow makes a failed display lookup abort the whole fallback, so no partial array
        // is returned.
        val displays = dataManager.fetchAll(fields)
            .getOrThrow(InfoSources.instance.displayInfo) as List<DisplayInfo>

        return buildJsonArray {
            // An empty display list yields an empty array, in the same order as fetched.
            displays.forEach {
                val collector = DisplayAttributeCollector(it, this@ScreenLogCollector)
                val attr = attributeCollector.collect(collector)
                add(attr)
            }
        }
    }

    companion object {
        private val defaultRequest = AttributeCollector.AttributeKey(android.os.Build.VERSION_CODES.Q)

        val defaultOptions: AttributeCollector.AttributeKey
            get() = defaultRequest
    }
}
