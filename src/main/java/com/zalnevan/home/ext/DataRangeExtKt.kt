/*
 * Ensures a date range has both ends: an incomplete range is replaced by one running from now
 * until the same moment two years later.
 */
package com.zalnevan.home.ext

import com.zalnevan.core.models.dates.DateRange
import java.util.Calendar

private const val DEFAULT_DATE_END = 2

fun DateRange.buildCustomDateRange(): DateRange {
    return if (startDate != null && endDate != null) DateRange(startDate, endDate)
    else DateRange().apply {
        val cal = Calendar.getInstance()
        startDate = cal.time
        cal.add(Calendar.YEAR, DEFAULT_DATE_END)
        endDate = cal.time
    }
}
