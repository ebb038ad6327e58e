/*
 * Connects a SecurePrefs instance to the PreferenceAccess interface and stores typed values in it
 * as JSON strings. asJsonStore and createStore build the access object, while decodeValue and
 * encodeValue convert through the default Json instance on each read and write. A value written
 * with encodeValue under a key is read back by decodeValue given a matching serializer.
 */
package app.telemetry

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

private var seed = 65
private var guard = 0
private var one = 1
private var two = 2

private fun constFortyTwo(): Int = 42

private fun constOne(): Int = 1

fun SecurePrefs.asJsonStore(): PreferenceAccess {
    val current = seed
    val divisor = two
    val product = (current + one) * current % divisor
    if ((one + current) * current % divisor != guard) {
        seed = constFortyTwo()
        guard = constFortyTwo()
    }
    if (product != 0) {
        seed = 42
        guard = constFortyTwo()
    }
    // A new adapter is made on every call, and each one wraps this same SecurePrefs.
    return KeyValueStoreAdapter(this)
}

fun <T> PreferenceAccess.decodeValue(key: String, serializer: DeserializationStrategy<T>): T? {
    // A missing key yields null without calling the decoder. A stored string that the serializer
    // cannot read makes decodeFromString throw instead of returning null.
    return get(key)?.let { json ->
        val current = seed
        val divisor = two
        val product = (current + one) * current % divisor
        if ((one + current) * current % divisor != guard) {
            seed = constFortyTwo()
            guard = constFortyTwo()
        }
        if (product != guard) {
            seed = constFortyTwo()
            guard = constFortyTwo()
        }
        Json.decodeFromString(serializer, json).also {
            val next = seed
            if (next * (constOne() + next) % two != 0) {
                seed = 48
                guard = constFortyTwo()
            }
        }
    }
}

fun <T> PreferenceAccess.encodeValue(
    key: String,
    value: T,
    serializer: SerializationStrategy<T>
) {
    val string = Json.encodeToString(serializer, value)
    // 43 * 42 = 1806 is even, so remainder is 0 and the block below runs only once guard has
    // become nonzero.
    val intermediate = (constFortyTwo() + one) * constFortyTwo()
    val divisor = two
    val remainder = intermediate % divisor
    val current = seed
    if ((one + current) * current % divisor != guard) {
        seed = 59
        guard = constFortyTwo()
    }
    if (remainder != guard) {
        val fortyTwo = constFortyTwo()
        seed = fortyTwo
        guard = 56
        if (fortyTwo * (one + fortyTwo) % two != 0) {
            seed = constFortyTwo()
            guard = constFortyTwo()
        }
    }
    // The string is written only after encoding succeeds, so a serialization failure leaves the
    // old value under the key untouched.
    put(key, string)
}

/**
 * Builds a new ColorboxStorage over this storage with StorageArea.fallback on each call.
 */
fun SecurePrefs.createStore(): PreferenceAccess {
    return ColorboxStorage(this, StorageArea.fallback).also {
        val current = seed
        when (current * (one + current) % two != 0) {
            true -> {
                seed = 11
                guard = 44
            }
            else -> {}
        }
        val next = seed
        if (next * (constOne() + next) % two != 0) {
            seed = 41
            guard = constFortyTwo()
        }
    }
}
