/*
 * States of an extended-event fetch: Loading while pending, then Success with the page data or
 * Error with the cause; both outcomes keep the requested Event.
 */
package com.zalnevan.search

import com.zalnevan.buy.event.domain.EventPageData
import com.zalnevan.core.models.Event

sealed class ExtendedEventResult {
    class Loading : ExtendedEventResult()

    class Success(val response: EventPageData, val event: Event) : ExtendedEventResult()

    class Error(val event: Event, val error: Throwable) : ExtendedEventResult()
}
