/*
 * Converts between strings and dates with SimpleDateFormat in the default locale, and returns an
 * empty result in place of any exception.
 */
package com.zalnevan.widgets.events.view.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

const val networkPattern = "yyyy-MM-dd'T'HH:mm"

const val viewPattern = "EEE, MMM dd - hh:mm a"

/**
 * Returns null when parsing throws, such as for text that does not match the pattern.
 */
fun String.parseDate(pattern: String): Date? {
    var date: Date? = null
    try {
        date = SimpleDateFormat(pattern, Locale.getDefault()).parse(this)
    } catch (e: Exception) {
    }
    return date
}

/**
 * A null date, or a formatting exception, yields an empty string.
 */
fun Date?.format(pattern: String): String {
    var finalTime = ""
    try {
        finalTime = this?.let {
            SimpleDateFormat(pattern, Locale.getDefault()).format(this)
        } ?: ""
    } catch (e: Exception) {
    }
    return finalTime
}
