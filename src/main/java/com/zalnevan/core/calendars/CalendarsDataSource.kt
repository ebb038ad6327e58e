/*
 * Abstracts calendar storage. A null pair means no calendar, a null URI means no duplicate, and
 * insert returns a string.
 */
package com.zalnevan.core.calendars

interface CalendarsDataSource {
    @Throws(SecurityException::class)
    fun queryIdOwner(): Pair<Long, String>?

    @Throws(SecurityException::class)
    fun queryEventUriByTitle(eventTitle: String, startDate: Long): String?

    @Throws(SecurityException::class, RuntimeException::class)
    fun insert(calendarId: Long, owner: String, event: CalendarEvent): String
}
