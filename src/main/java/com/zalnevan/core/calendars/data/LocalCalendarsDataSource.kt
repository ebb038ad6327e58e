/*
 * Implements CalendarsDataSource on the Android calendar content provider, reached through the
 * Context's ContentResolver, and keeps no state of its own between calls. queryIdOwner yields the
 * calendar id and owner string that insert takes, while queryEventUriByTitle looks for an existing
 * event with the exact title and start time. Lookups return null rather than throwing when the
 * provider gives no cursor or no match; insert instead throws when the provider returns no URI.
 */
package com.zalnevan.core.calendars.data

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract.Attendees
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import com.zalnevan.core.calendars.CalendarEvent
import com.zalnevan.core.calendars.CalendarsDataSource

class LocalCalendarsDataSource(private val context: Context) : CalendarsDataSource {

    /**
     * Appends the row id to Events.CONTENT_URI, so id 42 gives that URI with "/42" on the end.
     */
    private fun buildEventUriByEventId(eventId: Long) =
        ContentUris.withAppendedId(Events.CONTENT_URI, eventId).toString()

    /**
     * Column indexes follow the projection: 0 is _ID and 2 is DELETED. With no sort order given,
     * which row comes last depends on the provider.
     */
    private fun queryEventIdByTitle(eventTitle: String, startDate: Long): Long? {
        // Look up events by title and start date
        context.contentResolver.query(
            Events.CONTENT_URI,
            arrayOf(Events._ID, Events.TITLE, Events.DELETED, Events.VISIBLE),
            "${Events.TITLE} = ? AND ${Events.DTSTART} = ?",
            arrayOf(eventTitle, startDate.toString()),
            null
        )
            ?.use { cursor ->
                // Take the last matching row
                if (cursor.moveToLast()) {
                    // Discard those soft-deleted events
                    if (cursor.getInt(2) == 0) {
                        // A non-positive id is treated as no match.
                        return cursor.getLong(0)
                            .let { if (it > 0) it else null }
                    }
                }
            }

        // Reached on a null cursor, an empty result or a deleted last row.
        return null
    }

    /**
     * Returns the provider's URI for the new row as a string.
     */
    override fun insert(calendarId: Long, owner: String, event: CalendarEvent): String {
        val uri = context.contentResolver.insert(
            Events.CONTENT_URI,
            ContentValues().apply {
                put(Events.DTSTART, event.startDate)
                put(Events.DTEND, event.endDate)
                put(Events.EVENT_TIMEZONE, event.timeZone.id)
                put(Events.TITLE, event.title)
                put(Events.EVENT_LOCATION, event.location)
                // Each event is written as private, with the owner's own attendance marked
                // accepted.
                put(Events.ACCESS_LEVEL, Events.ACCESS_PRIVATE)
                put(Events.SELF_ATTENDEE_STATUS, Attendees.ATTENDEE_STATUS_ACCEPTED)
                put(Events.ORGANIZER, owner)
                put(Events.CALENDAR_ID, calendarId)
                put(Events.EVENT_COLOR, event.eventColor)

                // A blank customAppUri leaves both custom-app columns unset, so the package name
                // is stored only together with a link.
                if (event.customAppUri.isNotBlank()) {
                    put(Events.CUSTOM_APP_PACKAGE, context.packageName)
                    put(Events.CUSTOM_APP_URI, event.customAppUri)
                }
            }
        ) ?: throw RuntimeException("failed to add order to calendar")

        return uri.toString()
    }

    override fun queryEventUriByTitle(eventTitle: String, startDate: Long): String? {
        return queryEventIdByTitle(eventTitle, startDate)?.let { buildEventUriByEventId(it) }
    }

    /**
     * Returns the first match in ascending _ID order, such as a calendar whose NAME and
     * OWNER_ACCOUNT hold the same account string, or null if none match.
     */
    override fun queryIdOwner(): Pair<Long, String>? {
        context.contentResolver.query(
            Calendars.CONTENT_URI,
            arrayOf(
                Calendars._ID,
                Calendars.NAME,
                Calendars.ACCOUNT_NAME,
                Calendars.ACCOUNT_TYPE,
                Calendars.OWNER_ACCOUNT
            ),
            "${Calendars.VISIBLE} = 1",
            null,
            "${Calendars._ID} ASC"
        )?.use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val calendarId: Long = cursor.getLong(0)
                    // Index 1 holds NAME and index 4 holds OWNER_ACCOUNT, per the projection
                    // order.
                    val displayName: String? = cursor.getString(1)

                    // Pick the first visible calendar whose owner account equals its name
                    val ownerAccount: String? = cursor.getString(4)

                    if (!ownerAccount.isNullOrEmpty() && !displayName.isNullOrEmpty() &&
                        ownerAccount == displayName
                    ) {
                        return Pair(calendarId, ownerAccount)
                    }
                } while (cursor.moveToNext())
            }
            // Reached after an empty result or after no row matched.
            return null
        }
        // Reached only when the provider returned no cursor.
        return null
    }
}
