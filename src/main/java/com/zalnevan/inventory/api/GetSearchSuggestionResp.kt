/*
 * Search suggestion results: a found count per kind plus lists of events, venues and performers,
 * each defaulting to zero or empty.
 */
package com.zalnevan.inventory.api

import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.Venue

data class GetSearchSuggestionResp(val totalPerformersFound: Int = 0,
                                   val totalEventsFound: Int = 0,
                                   val totalVenuesFound: Int = 0,
                                   val events: List<Event?>  = mutableListOf(),
                                   val venues: List<Venue?>  = mutableListOf(),
                                   val performers: List<Performer?> = mutableListOf()                                                                    )
{
    /**
     * Not a constructor property, so equals, hashCode, toString and copy ignore it; it starts
     * null.
     */
    var queryParams: Map<String, String>? = null
}
