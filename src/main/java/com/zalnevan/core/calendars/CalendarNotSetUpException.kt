/*
 * Thrown by AddToCalendars when queryIdOwner returns null.
 */
package com.zalnevan.core.calendars

class CalendarNotSetUpException : IllegalStateException()
