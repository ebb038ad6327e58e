/*
 * IllegalStateException with no message that carries a URI string for callers.
 */
package com.zalnevan.core.calendars

class DuplicatedCalendarEventException(val uri: String) : IllegalStateException()
