/*
 * Holds an event's fields. Start and end are millisecond timestamps that get compared against
 * Date().time.
 */
package com.zalnevan.core.calendars

import androidx.annotation.ColorInt
import java.util.TimeZone

data class CalendarEvent(
    val title: String,
    val startDate: Long,
    val endDate: Long,
    val timeZone: TimeZone,
    val location: String,
    val customAppUri: String,
    @ColorInt val eventColor: Int
)
