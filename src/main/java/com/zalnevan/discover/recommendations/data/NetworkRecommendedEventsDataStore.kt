/*
 * Supplies recommended events as a Flow by calling RecommendationService with a
 * RecommendationRequest. The request, including its defaulted login and location state, is built
 * when list is called. The network call runs only when the flow is collected, on the IO
 * dispatcher, and each collection emits one list.
 */
package com.zalnevan.discover.recommendations.data

import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.discover.recommendations.usecase.Event
import com.zalnevan.discover.recommendations.usecase.RecommendedEventsDataStore
import com.zalnevan.network.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal class NetworkRecommendedEventsDataStore(
    private val service: RecommendationService,
    private val storeId: String = LocalizationConfigurationHelper.getSHStoreId(),
    private val token: String = NetworkUtils.getUserToken()
) : RecommendedEventsDataStore {
    override fun list(dateRange: DateRange): Flow<List<Event>> {
        val request = RecommendationRequest(token)
            .storeId(storeId)
            .apply { dateRange.startDate?.let { fromDate(it) } }
            .apply { dateRange.endDate?.let { toDate(it) } }

        return flow {
            val response = service.getRecommendedEvents(request.header, request.form)
            emit(response.events.map { it.toModel() })
        }.flowOn(Dispatchers.IO)
    }
}
