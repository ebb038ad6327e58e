/*
 * Extension helpers that parse and reformat date strings and bridge java.time zones and instants
 * to the legacy TimeZone and Date types; parse failures give null or an empty string instead of
 * throwing.
 */
@file:JvmName("ZonedDateTimeUtils")

package com.zalnevan.core.util

import java.text.SimpleDateFormat
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@JvmOverloads
fun String.asZonedDateTimeOrNull(pattern: String, locale: Locale = Locale.ENGLISH): ZonedDateTime? {
    return try {
        ZonedDateTime.parse(this, DateTimeFormatter.ofPattern(pattern, locale))
    } catch (e: Exception) {
        // Any parse failure, such as text without zone information, returns null.
        null
    }
}

// Offset ids like "+02:00" need a "GMT" prefix and "Z" maps to "UTC" for TimeZone to recognise them
fun ZoneId.getTimeZone(): TimeZone {
    return TimeZone.getTimeZone(if (id[0] == '+' || id[0] == '-') "GMT$id" else {
        // Only a lone "Z" becomes "UTC"; named ids such as "Europe/Paris" pass through unchanged.
        if (id[0] == 'Z' && id.length == 1) "UTC"
        else {
            id
        }
    })
}

fun ZonedDateTime.getTimeZone(): TimeZone {
    return zone.getTimeZone()
}

fun String.formatToTimezone(timeZone: String?, fromPattern: String, toPattern: String): String {
    return try {
        // Parsing uses the default locale and zone; a null or unknown timeZone makes ZoneId.of
        // throw, which yields an empty string.
        SimpleDateFormat(fromPattern, Locale.getDefault()).parse(this).toInstant().atZone(ZoneId.of(timeZone)).format(DateTimeFormatter.ofPattern(toPattern))
    } catch (e: Exception) {
        ""
    }
}

val ZonedDateTime.date: Date
    get() {
        return Date.from(toInstant())
}
