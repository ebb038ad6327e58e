/*
 * Response wrapping an event list, where numFound is always the list's size, fixed at
 * construction.
 */
package com.zalnevan.api.domains.search.catalog.events

import com.zalnevan.core.models.Event

data class GetEventsResp(
    val events: List<Event> = mutableListOf()
) {
    val numFound: Int

    init {
        numFound = events.size
    }
}
