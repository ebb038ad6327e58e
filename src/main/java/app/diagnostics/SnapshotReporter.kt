/*
 * Builds a JSON snapshot by running a caller-supplied block that looks up identifiers in `cursor`
 * and writes each result under an attribute name. The block receives a `FailureCollector` bound to
 * the builder that is currently open. Lookups that yield neither a `DataValue` nor an alternative
 * are recorded as failures instead of being written. Once the block returns, any recorded failures
 * are appended as a `failures` array, so they appear after every attribute the block wrote.
 */
package app.diagnostics

import app.telemetry.DataIdentifier
import app.telemetry.DataValue
import kotlin.reflect.KClass
import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.serializer

class SnapshotReporter(
    val cursor: DataResponse
) {
    fun buildFailureReport(block: SnapshotReporter.FailureCollector.() -> Unit): JsonObject {
        return buildJsonObject {
            // The collector writes straight into this builder, so it is only valid while
            // `buildJsonObject` is running.
            val collector = FailureCollector(this)
            block(collector)
            // If nothing failed, the `failures` key is omitted entirely rather than written as an
            // empty array.
            if(collector.failures.isNotEmpty()) {
                putJsonArray("failures", {
                    collector.failures.forEach { failure ->
                        addJsonObject {
                            put("attribute", failure.attribute)
                            // The cause is the failed result's `toString()`, so the report text
                            // depends on how `DatumResult` formats itself.
                            put("cause", failure.result.toString())
                        }
                    }
                })
            }
        }
    }

    /**
     * Declared `inner` so the put methods can reach the outer `cursor`.
     */
    inner class FailureCollector(
        private val builder: JsonObjectBuilder
    ) {
        /**
         * Filled by the put methods and read by `buildFailureReport` only after the block has
         * finished.
         */
        var failures = mutableListOf<SnapshotFailure>()

        // Writes the value using the JSON primitive matching the identifier's declared type,
        // falling back to an encoded string for any other type.
        private fun putValue(key: String, id: DataIdentifier<*>, value: Any?){
            val kクラス = id.type()
            // Nullable and non-null `KType`s compare unequal, so each primitive needs both
            // branches; for example, an `Int?` identifier matches only the `typeOf<Int?>()`
            // branch.
            when {
                kクラス == typeOf<String?>() -> builder.put(key, value as String?)
                kクラス == typeOf<String>() -> builder.put(key, value as String)
                kクラス == typeOf<Number?>() -> builder.put(key, value as Number?)
                kクラス == typeOf<Number>() -> builder.put(key, value as Number)
                kクラス == typeOf<Int?>() -> builder.put(key, value as Int?)
                kクラス == typeOf<Int>() -> builder.put(key, value as Int)
                kクラス == typeOf<Long?>() -> builder.put(key, value as Long?)
                kクラス == typeOf<Long>() -> builder.put(key, value as Long)
                kクラス == typeOf<Float?>() -> builder.put(key, value as Float?)
                kクラス == typeOf<Float>() -> builder.put(key, value as Float)
                kクラス == typeOf<Double?>() -> builder.put(key, value as Double?)
                kクラス == typeOf<Double>() -> builder.put(key, value as Double)
                kクラス == typeOf<Boolean?>() -> builder.put(key, value as Boolean?)
                kクラス == typeOf<Boolean>() -> builder.put(key, value as Boolean)
                else -> {
                    val json = Json
                    // The value is encoded to JSON text and stored as a string, so a list such as
                    // `[1,2]` ends up as the string `"[1,2]"`.
                    val elem = json.encodeToString(json.serializersModule.serializer(id.type()), value)
                    builder.put(key, elem)
                }
            }
        }
        fun addValue(key: String, id: DataIdentifier<*>, value: Any?){
            putValue(key, id, value)
        }
        fun putInteger(attribute: String, id: DataIdentifier<*>, required: Boolean = true, alternative: ((DatumResult) -> Int?)? = null){
            // When `find` returns null, nothing is written and no failure is recorded. The
            // `return`s inside this inline `also` exit `putInteger` itself.
            cursor.find(id)?.also { result ->
                val value = when {
                    // A null value is written as JSON null when `required` is true. When
                    // `required` is false, the attribute is skipped instead.
                    result is DataValue -> result.value as Int? ?: if(required) null else return
                    alternative != null -> alternative(result)
                        ?: if(required) null else return

                    else -> {
                        failures.add(SnapshotFailure(attribute, id, Int::class, result))
                        return
                    }
                }
                builder.apply { put(attribute, value) }
            }
        }
        /**
         * Unlike `putInteger`, a null from a `DataValue` is always written as JSON null, whatever
         * `required` is.
         */
        fun putString(attribute: String, dataId: DataIdentifier<*>, required: Boolean = true, alternative: ((DatumResult) -> String?)? = null){
            cursor.find(dataId)?.also { result ->
                val value = when (result) {
                    is DataValue -> result.value as String?
                    else -> if (alternative != null) {
                        val v = alternative(result)
                        // The `required` check applies only to the alternative's result: with
                        // `required = false` and a null `v`, the key is left out.
                        if (required || v != null) v
                        else return
                    } else {
                        failures.add(SnapshotFailure(attribute, dataId, String::class, result))
                        return
                    }
                }
                builder.apply { put(attribute, value) }
            }
        }
        fun putBoolean(attribute: String, id: DataIdentifier<*>, required: Boolean = true, alternative: ((DatumResult) -> Boolean?)? = null){
            cursor.find(id)?.also { result ->
                when (result) {
                    is DataValue -> builder.put(attribute, result.value as Boolean?)
                    else -> if (alternative != null) {
                        val v = alternative(result)
                        // Follows the same rule as `putString`: the alternative's result is
                        // written when it is non-null or when `required` is true.
                        if (required || v != null) builder.put(attribute, v)
                        else return
                    } else {
                        failures.add(SnapshotFailure(attribute, id, Boolean::class, result))
                        return
                    }
                }
            }
        }
    }

    /**
     * `kClass` records the type the attribute expected, and `result` holds the lookup outcome that
     * could not be converted.
     */
    data class SnapshotFailure(
        val attribute: String,
        val id: DataIdentifier<*>,
        val kClass: KClass<*>,
        val result: DatumResult,
    )
}
