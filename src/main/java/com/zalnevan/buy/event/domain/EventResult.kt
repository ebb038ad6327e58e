/*
 * Sealed hierarchy of result variants, so a when over EventResult can cover every case without an
 * else branch; the three singleton objects carry no data, while the data classes carry ids, page
 * data or redirect targets.
 */
package com.zalnevan.buy.event.domain

sealed class EventResult {
    object OnLoading : EventResult()
    object OnEventNotFound : EventResult()
    object OnError : EventResult()

    /**
     * Only eventId is non-null, so consumers must handle every other field being absent.
     */
    data class OnEvent(
        val eventId: String,
        val eventName: String?,
        val eventDate: String?,
        val eventCategoryIds: List<String>?,
        val eventPerformerIds: List<String>?,
        val eventGroupingIds: List<String>?
    ) : EventResult()

    /**
     * Here eventId may be null, unlike in OnExtendedEventNotFound, where it is required.
     */
    data class OnExtendedEvent(
        val eventPageData: EventPageData,
        val eventId: String?
    ) : EventResult()

    data class OnExtendedEventEmpty(
        val eventPageData: EventPageData)
        : EventResult()

    data class OnExtendedEventNotFound(
        val eventId: String)
        : EventResult()

    data class OnRedirectToInternationalEventDialog(
        val title: String,
        val message: String,
        val url: String
    ) : EventResult()

    data class OnRedirectToWeb(
        val url: String
    ) : EventResult()

}
