/*
 * Turns a date string into the tracking format. The text is cut to its leading 19 characters and
 * parsed as a UTC timestamp with no offset. It is then formatted again in UTC, so the Z pattern
 * appends "+0000". Null input, input under 19 characters, or unparseable input gives an empty
 * string.
 */
package com.zalnevan.core.extensions

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

private const val FORMAT_DATE_TRACKING = "yyyy-MM-dd'T'HH:mm:ssZ"

private val utcDateFormat: SimpleDateFormat = run {
    val fmt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    fmt.timeZone = TimeZone.getTimeZone("UTC")
    fmt
}

private val trackingDateFormat: SimpleDateFormat = run {
    val fmt = SimpleDateFormat(FORMAT_DATE_TRACKING, Locale.US)
    fmt.timeZone = TimeZone.getTimeZone("UTC")
    fmt
}

fun String?.convertToTrackingUTCDate(): String {
    return if (this != null) {
        this.toRowFormat().toTrackingUTCDate()
    } else {
        ""
    }
}


private fun String.toTrackingUTCDate(): String {
    // Stays empty when the input is empty or when parsing throws ParseException.
    var correctDate = ""
    if (this.isNotEmpty()) {
        try {
            val date: Date = utcDateFormat.parse(this)
            correctDate = trackingDateFormat.format(date)

        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }
    return correctDate
}
