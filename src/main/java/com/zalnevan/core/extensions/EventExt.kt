/*
 * Works out how many days lie between an event's UTC date string and now. The string is cut to its
 * first 19 characters, parsed, shifted by the time-zone offset DateTimeUtils gives for that date,
 * and compared with the current time. A null date, a string shorter than 19 characters, or a null
 * parse result gives 0.
 */
@file:JvmName("EventExt")

package com.zalnevan.core.extensions

import com.zalnevan.core.models.Event
import com.zalnevan.core.util.DateTimeUtils
import java.util.Date

fun Event.daysToEvent(): Int {
    return dateUtc?.let {
        calculateDaysToEvent(it.toRowFormat())
    } ?: 0
}

private fun calculateDaysToEvent(eventUtcDate: String): Int {
    // toRowFormat returns an empty string for input under 19 characters, so that case stops here
    // and returns 0.
    return if (eventUtcDate.isNotEmpty()) {
        DateTimeUtils.getDate(eventUtcDate, "yyyy-MM-dd'T'HH:mm:ss").daysBetween()
    } else {
        0
    }
}


@Suppress("NOTHING_TO_INLINE")
private inline fun Date?.daysBetween(): Int {
    return if (this != null) {
        DateTimeUtils.daysBetween(
            Date(this.time + DateTimeUtils.getTimeZoneOffsetInMillisToUTC(this)),
            Date()
        )
    } else {
        0
    }
}

// Keeps only the leading "yyyy-MM-ddTHH:mm:ss" part; shorter input yields an empty string.
fun String.toRowFormat(): String {
    return if (this.length < 19) {
        ""
    } else {
        this.substring(0, 19)
    }
}
