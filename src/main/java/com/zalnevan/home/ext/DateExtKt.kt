/*
 * Formats and parses dates with SimpleDateFormat in the default locale without throwing: format
 * yields an empty string for a null date or any exception, and parseDate yields null.
 */
package com.zalnevan.home.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun Date?.format(pattern: String): String {
    var formatDate = ""
    try {
        val dateToParse: Date = this ?: return formatDate
        formatDate = SimpleDateFormat(pattern, Locale.getDefault()).format(dateToParse)
    } catch (e: Exception) {
        // Falls back to an empty string
    }
    return formatDate
}

fun String.parseDate(pattern: String): Date? {
    return try {
        SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
    } catch (e: Exception) {
        null
    }
}
