/*
 * Fetches top events over the network and maps the outcome to a TopEventsResult. getTopEvents
 * builds a TopEventsRequest from the constructor values and sends its header and form maps through
 * TopEventsService. It turns the response into Empty or Success, and it turns any Exception thrown
 * by the call into an Error kind.
 */
package com.zalnevan.widgets.events.data.network

import com.google.gson.stream.MalformedJsonException
import com.zalnevan.widgets.events.usecase.TopEventsResult
import com.zalnevan.widgets.events.usecase.datastore.TopEventsDataStore

import java.util.Calendar

import retrofit2.HttpException

class NetworkTopEventsDataStore(
        private val topEventsService: TopEventsService,
        private val token: String,
        private val userGuid: String?,
        private val shStore: String?,
        private val isAllLocation: Boolean,
        private val lat: Double,
        private val long: Double,
        private val radius: Float,
        private val isUseMilesForDistance: Boolean
) : TopEventsDataStore {

    companion object {
        const val HANDLE_NAME = "native_app_homepage"
        const val MIN_AVAILABLE_TICKETS = 1
        const val LIMIT = 20
    }

    override suspend fun getTopEvents(): TopEventsResult {
        // The date range runs from now to one year ahead, each end from its own Calendar instance.
        // When all locations are enabled, the lat/long is left out.
        val request = TopEventsRequest()
                .token(token)
                .handleName(HANDLE_NAME)
                .minAvailableTickets(MIN_AVAILABLE_TICKETS)
                .shStore(shStore)
                .userGuid(userGuid)
                .latLong(isAllLocation, lat, long)
                .radius(radius)
                .radiusUnits(
                if (isUseMilesForDistance) TopEventsRequest.MILES_RADIUS_UNIT 
                else TopEventsRequest.KM_RADIUS_UNIT)
                .startDate(Calendar.getInstance().time)
                .endDate(Calendar.getInstance().run { add(Calendar.YEAR, 1); time })
                .limit(LIMIT)

        return try {
            with(topEventsService.getEvents(request.header, request.form)) {
                // A zero count or a null or empty list both give Empty, so Success always holds at
                // least one event.
                if (numFound == 0 || events.isNullOrEmpty()) TopEventsResult.Empty
                else TopEventsResult.Success(events)
            }
        } catch (e: Exception) {
            // HTTP error statuses and malformed JSON count as server errors; any other exception
            // is Other.
            when (e) {
                is HttpException -> TopEventsResult.Error.Server
                is MalformedJsonException -> TopEventsResult.Error.Server
                else -> TopEventsResult.Error.Other
            }
        }
    }

}
