/*
 * Start time in epoch millis: parses eventDateLocal with a pattern that expects a numeric offset,
 * falls back to dateUtc, and returns 0 when both are null or unparseable.
 */
package com.zalnevan.core.util

import com.zalnevan.core.models.Event
import java.text.SimpleDateFormat
import java.util.Locale

fun Event.startDateMillis(): Long = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault()).run {
    try {
        parse(eventDateLocal ?: "")!!.time
    } catch (e: Exception) {
        try {
            parse(dateUtc ?: "")!!.time
        } catch (e: Exception) {
            0
        }
    }
}
