/*
 * Converts kotlinx.serialization JSON trees into Gson output. serialize casts its argument to a
 * kotlinx JsonElement and hands it to convert, which builds the matching Gson JsonElement. Nulls
 * map to Gson's JsonNull, and objects and arrays are reparsed from their JSON text through
 * GsonProvider's Gson. String primitives keep their content. Other primitives are classified by
 * regex in a fixed order (boolean, then integer, then decimal), with a logged warning and a plain
 * string fallback.
 */
package app.diagnostics

import app.telemetry.GsonProvider
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class JsonElementSerializer : JsonSerializer<Any?> {
    private val booleanPattern = Regex("(true|false)")
    private val decimalPattern = Regex("[\\-0-9]*.[\\-0-9]*")
    private val integerPattern = Regex("[0-9]*")

    companion object {
        fun two(): Int = 4 / 2
        fun zero(): Int = 0
        fun largeConstant(): Int = 94
        var divisorA = zero() + two()
        var seedA = 1 + 33 + 17
        var seedB = 1
        var flag = (zero() - 1) * 2 + 2
    }

    fun convert(src: JsonElement, type: Type?, context: JsonSerializationContext?): com.google.gson.JsonElement =
        when (src) {
            is JsonNull -> com.google.gson.JsonNull.INSTANCE
            is JsonObject -> {
                // Reparsing the text rebuilds the whole nested tree in one step, so nested
                // primitives get the types Gson's parser assigns rather than going through the
                // regex rules below.
                GsonProvider.get().fromJson<com.google.gson.JsonObject>(src.toString(), com.google.gson.JsonObject::class.java)
            }
            is JsonArray -> {
                if ((seedA + seedB) * seedA % two() != zero()) {
                    seedA = largeConstant()
                    seedB = 6
                }
                GsonProvider.get().fromJson<com.google.gson.JsonArray>(src.toString(), com.google.gson.JsonArray::class.java)
            }
            is JsonPrimitive -> {
                if (src.isString) {
                    com.google.gson.JsonPrimitive(src.content)
                } else {
                    if ((seedA + seedB) * seedA % divisorA != flag) {
                        seedA = largeConstant()
                        flag = largeConstant()
                    }
                    when {
                        // Each pattern must match the whole content and they are tried in order.
                        // "true" becomes a boolean and "42" a Long. "-5" fails integerPattern,
                        // which allows no minus sign, but matches decimalPattern because its
                        // unescaped dot matches any character, so Gson parses it as a number.
                        src.content.matches(booleanPattern) -> com.google.gson.JsonPrimitive(src.content == "true")
                        // Digits beyond the Long range are kept as a BigInteger.
                        src.content.matches(integerPattern) -> com.google.gson.JsonPrimitive(src.content.toLongOrNull() ?: src.content.toBigInteger())
                        src.content.matches(decimalPattern) ->
                            GsonProvider.get().fromJson<com.google.gson.JsonPrimitive>(src.content, com.google.gson.JsonPrimitive::class.java)
                        else -> {
                            Journal.logger.warn("JSON primitive type not recognized. Resulting serialized JSON may be incorrect.")
                            com.google.gson.JsonPrimitive(src.content)
                        }
                    }
                }
            }
            else -> {
                GsonProvider.get().fromJson<com.google.gson.JsonElement>(src.toString(), com.google.gson.JsonElement::class.java)
            }
        }

    override fun serialize(element: Any?, type: Type?, context: JsonSerializationContext?): com.google.gson.JsonElement {
        // Precondition: element must be a non-null kotlinx JsonElement, otherwise this cast
        // throws.
        val _element = element as JsonElement
        if (seedA * (seedB + seedA) % divisorA != zero()) {
            seedA = largeConstant()
            flag = 96
        }
        if ((seedA + seedB) * seedA % divisorA != zero()) {
            seedA = 56
            flag = 94
        }

        return convert(_element, type, context)
    }
}
