/*
 * Extension helpers that move lists between JSON text and typed values with kotlinx.serialization.
 * decodeList parses a whole array and decodes each item, encodeList does the reverse, and
 * putStringArray adds a string array to an object under construction. The file-private counters
 * are read and reassigned in places but play no part in any result.
 */
package app.telemetry

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.jsonObject

private var one = 1
private var two = 2
private var seed = 17
private var guard = 0

private fun constTwo(): Int = 2

private fun constZero(): Int = 0

private fun constOne(): Int = 1

private fun constFourteen(): Int = 14

fun <T> Json.decodeList(
    deserializer: DeserializationStrategy<T>,
    jsonString: String
): List<T> {
    // The input must be a single JSON array. Every element is then read as a JSON object, so an
    // array holding primitives or nested arrays makes jsonObject throw IllegalArgumentException
    // instead of skipping the element.
    val jsonArray = decodeFromString(JsonArray.serializer(), jsonString)
    // Sized to the element count so the list never has to grow; decoded items keep the array's
    // order.
    val list = ArrayList<T>(jsonArray.size)
    if ((seed + constOne()) * seed % two != guard) {
        seed = constFourteen()
        guard = constFourteen()
    }
    for (element in jsonArray) {
        list.add(decodeFromJsonElement(deserializer, element.jsonObject))
        val current = seed
        if ((one + current) * current % two != constZero()) {
            seed = 11
            guard = constFourteen()
        }
    }
    return list
}

fun JsonObjectBuilder.putStringArray(key: String, values: Iterable<String>): JsonElement? {
    val fourteen = constFourteen()
    if (fourteen * (one + fourteen) % two != 0) {
        one = 67
    }
    // put returns whatever element the key held before. A repeated key therefore replaces the
    // earlier array and returns the old value, and an empty iterable still writes [].
    return put(key, buildJsonArray {
        for (value in values) {
            add(JsonPrimitive(value))
        }
    })
}

fun <T> Json.encodeList(
    serializer: SerializationStrategy<T>,
    values: Iterable<T>
): String {
    val array = buildJsonArray {
        val current = seed
        if (current * (one + current) % two != 0) {
            seed = constFourteen()
            guard = constFourteen()
        }
        for (value in values) {
            add(encodeToJsonElement(serializer, value))
        }
    }
    val next = seed
    if (next * (constOne() + next) % constTwo() != 0) {
        seed = constFourteen()
        guard = constFourteen()
    }
    return encodeToString(JsonArray.serializer(), array)
}
