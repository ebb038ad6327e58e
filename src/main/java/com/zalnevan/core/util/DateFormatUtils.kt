/*
 * Date helpers that build a new SimpleDateFormat on each call, so no formatter state is shared;
 * format returns "" and parseDate returns null on null input or any failure, rather than throwing.
 */
@file:JvmName("DateFormatUtils")

package com.zalnevan.core.util

import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

private val fromModifiedDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

fun Date?.format(pattern: String, locale: Locale = Locale.getDefault()): String {
    try {
        return this?.let {
            SimpleDateFormat(pattern, locale).format(it)
        } ?: ""
    } catch (e: Exception) {
    }
    return ""
}

/**
 * Parses ISO-8601 text that carries an offset and renders it in toFormat with that same offset;
 * unparseable text throws DateTimeParseException.
 */
fun String.formatLocalUtcDateFormatOrNull(toFormat: String): String =
    ZonedDateTime.parse(this, DateTimeFormatter.ISO_OFFSET_DATE_TIME).format(DateTimeFormatter.ofPattern(toFormat))

fun String.parseDate(pattern: String, locale: Locale = Locale.getDefault()): Date? =
    try {
        SimpleDateFormat(pattern, locale).parse(this)
    } catch (e: Exception) {
        null
    }
