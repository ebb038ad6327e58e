/*
 * Fetches one event and its page details over the network and maps each response to a domain
 * model. Each call switches to the IO dispatcher, builds request headers and calls one of two
 * services. It returns null when the response is null or when any Exception is thrown, so callers
 * get a nullable result rather than an error.
 */
package com.zalnevan.buy.event.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zalnevan.api.domains.search.catalog.events.GetEventsReq
import com.zalnevan.buy.event.domain.EventDataStore
import com.zalnevan.buy.event.domain.EventPageData
import com.zalnevan.buy.event.domain.SubEvent
import com.zalnevan.network.request.BasicHawkRequest

internal class NetworkEventDataStore(
    private val catalogEventService: CatalogEventService,
    private val searchCatalogEventService: SearchCatalogEventService
) : EventDataStore {


    override suspend fun getEventById(
        eventId: String,
        lang: String,
        shStoreId: String,
        sourceIds: List<String>
    ): SubEvent? {
        // The search query asks for a single row sorted by local event date ascending, with a
        // minimum ticket count of zero, so at most the first match is mapped.
        val queryParams = mapOf(
            PARAM_EVENT_ID to eventId,
            PARAM_SEARCH_MIN_TICKETS to NO_MINIMUM_AVAILABLE,
            PARAM_ROWS to DEFAULT_ROWS.toString(),
            PARAM_SEARCH_SORT to DEFAULT_SORT,
            PARAM_LANG to lang,
            PARAM_SH_STORE to shStoreId,
            PARAM_SOURCE_ID to sourceIds.joinToString(" |")
        )
        return withContext(Dispatchers.IO) {
            try {
                val headers = GetEventsReq().generateHeaders()
                val eventResponse =
                    searchCatalogEventService.searchEvents(headers, queryParams)
                // A null response becomes null instead of a model.
                eventResponse?.let {
                    eventResponse.toModel()
                }
            } catch (e: Exception) {

                // Failures here are all reported as null with no detail kept, whether they come
                // from header generation, the service call or toModel.
                null
            }
        }
    }



    override suspend fun getEventPageData(eventId: String): EventPageData? {
        return withContext(Dispatchers.IO) {
            try {
                // These are plain request headers, unlike the search call, which builds its
                // headers from GetEventsReq.
                val headers = BasicHawkRequest().generateHeaders()
                val eventPageDataResponse =
                    catalogEventService.getExtendedEventDetails(headers, eventId)
                eventPageDataResponse?.let { it.toModel() }
            } catch (e: Exception) {

                null
            }
        }
    }


}

private const val PARAM_EVENT_ID = "id"

private const val PARAM_SEARCH_MIN_TICKETS = "minAvailableTickets"

private const val PARAM_ROWS = "rows"

private const val PARAM_SEARCH_SORT = "sort"

private const val PARAM_LANG = "lang"

private const val PARAM_SH_STORE = "shstore"

private const val PARAM_SOURCE_ID = "sourceId"

private const val NO_MINIMUM_AVAILABLE = "0"

/**
 * The query map holds strings, so this is sent as "1" through toString.
 */
private const val DEFAULT_ROWS = 1

private const val DEFAULT_SORT = "eventDateLocal asc"
