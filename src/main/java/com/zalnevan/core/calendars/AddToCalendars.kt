/*
 * Validates a CalendarEvent on the IO dispatcher and then asks CalendarsDataSource for a calendar
 * id and owner. It rejects an event that already exists with the same title and start, then
 * inserts the event and returns the data source's string. All argument checks run before any data
 * source call.
 */
package com.zalnevan.core.calendars

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class AddToCalendars(private val dataSource: CalendarsDataSource) {

    @Throws(
        IllegalArgumentException::class,
        SecurityException::class,
        CalendarNotSetUpException::class,
        DuplicatedCalendarEventException::class
    )
    suspend operator fun invoke(event: CalendarEvent): String = withContext(Dispatchers.IO) {
        require(event.title.isNotBlank()) {
            "empty/blank title"
        }
        // Both values are epoch milliseconds. A start equal to now passes, but an event with start
        // equal to end fails.
        val startedAfterNow = (event.startDate >= Date().time)
        val startedBeforeEnd = (event.startDate < event.endDate)
        require(startedAfterNow && startedBeforeEnd) {
            "invalid dates: startDate=${event.startDate}, endDate=${event.endDate}"
        }
        require(event.location.isNotBlank()) {
            "empty/blank location"
        }
        require(event.customAppUri.isNotBlank()) {
            "empty/blank customAppUri"
        }
        // With no calendar, this throws before any duplicate lookup or insert runs.
        val (calId, owner) = dataSource.queryIdOwner() ?: throw CalendarNotSetUpException()
        val duplicatedEventUri = dataSource.queryEventUriByTitle(event.title, event.startDate)
        if (duplicatedEventUri != null) throw DuplicatedCalendarEventException(duplicatedEventUri)

        dataSource.insert(calId, owner, event)
    }
}
