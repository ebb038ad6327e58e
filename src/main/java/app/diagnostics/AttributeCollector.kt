package app.diagnostics

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Builds one JSON object of attributes. Each attribute names its requirements (an API level range,
 * a permission); one that is unmet leaves its attribute out and is listed instead, as is an
 * attribute whose reading failed.
 */
class AttributeCollector(
    private val context: Context,
    private val activeUser: Boolean,
) {
    /** The API levels an attribute is read on: from [minSdk] (when given) up to [maxSdk] (when given). */
    class AttributeKey(val minSdk: Int?, val maxSdk: Int? = null)

    /** A permission an attribute needs. */
    class PermissionRequest(val permission: String)

    /** The attributes collected so far, and what kept the others out. */
    inner class AttributeBuilder internal constructor(val json: JsonObjectBuilder) {
        val unmetRequirements: MutableList<LogEntry> = mutableListOf()

        /** The first requirement of [name] that this device does not meet, or null when all are met. */
        fun unmetRequirement(name: String, requirements: Collection<Any>): LogEntry? =
            requirements.firstNotNullOfOrNull { requirement ->
                when (requirement) {
                    is AttributeKey -> when {
                        requirement.minSdk != null && Build.VERSION.SDK_INT < requirement.minSdk ->
                            LogEntry(LogEntry.Category.API_LEVEL, "min_sdk_${requirement.minSdk}", listOf(name))
                        requirement.maxSdk != null && Build.VERSION.SDK_INT > requirement.maxSdk ->
                            LogEntry(LogEntry.Category.API_LEVEL, "max_sdk_${requirement.maxSdk}", listOf(name))
                        else -> null
                    }
                    is PermissionRequest ->
                        if (context.checkPermission(requirement.permission, Process.myPid(), Process.myUid())
                            != PackageManager.PERMISSION_GRANTED || activeUser
                        ) LogEntry(LogEntry.Category.PERMISSION, requirement.permission, listOf(name)) else null
                    else -> null
                }
            }

        fun reportFailure(name: String, error: Throwable) {
            failures.add(LogEntry(LogEntry.Category.FAILURE, error.toString(), listOf(name)))
        }

        internal val failures: MutableList<LogEntry> = mutableListOf()

        /** Writes the value [compute] gives under [name], or lists the failure when it throws. */
        fun record(name: String, compute: () -> Any?) {
            runCatching(compute)
                .onSuccess { value ->
                    when (value) {
                        null -> json.put(name, JsonNull)
                        is String -> json.put(name, value)
                        is Number -> json.put(name, value)
                        is Boolean -> json.put(name, value)
                        is JsonElement -> json.put(name, value)
                        else -> json.put(name, value.toString())
                    }
                }
                .onFailure { reportFailure(name, it) }
        }
    }

    /** Runs [collector] on a new builder; the result holds its attributes and an "errors" list. */
    suspend fun collect(collector: suspend AttributeBuilder.() -> Unit): JsonObject = buildJsonObject {
        val builder = AttributeBuilder(this)
        collector(builder)
        val entries = builder.unmetRequirements + builder.failures
        if (entries.isNotEmpty()) {
            put("errors", buildJsonArray(InfoFetcher.EventListJsonBuilder(entries)))
        }
    }

    suspend fun fetch(collector: suspend AttributeBuilder.() -> Unit): JsonObject = collect(collector)
}

/** Why one or more attributes are missing from a collection. */
class LogEntry(val category: Category, val cause: String, val attributes: List<String>) {
    enum class Category { API_LEVEL, PERMISSION, FAILURE }
}
