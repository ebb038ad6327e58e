/*
 * Runs one event search through the repository and wraps the outcome in a single-value flow of
 * Result. Coordinates come out of the LatLng, and the date range goes through buildCustomDateRange
 * before the call. Exceptions are reported and turned into a failure instead of being thrown.
 */
package com.zalnevan.home.usecase

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeRepository
import com.zalnevan.home.ext.buildCustomDateRange
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetSearchEvent(
    private val repository: HomeRepository,
    private val errorReporter: ErrorReporter,
) {
    suspend operator fun invoke(
        isAllLocation: Boolean,
        latLng: LatLng,
        radius: Int,
        start: Int,
        dateRange: DateRange,
        includeEmptyInventory: Boolean = false
    ): Flow<Result<List<Event>>> {
        return try {
            // The request runs inside invoke itself, not when the flow is collected, so the
            // returned flow already holds the finished result.
            val result: GetEventsResp = repository.getSearchEvents(
                isAllLocation,
                latLng.latitude,
                latLng.longitude,
                radius,
                dateRange.buildCustomDateRange(),
                start,
                includeEmptyInventory
            )
            flowOf(Result.success(result.events))
        } catch (e: Exception) {
            errorReporter.logHandledException(e)
            // The failure carries a new Exception built from the caught message; only the logged
            // exception keeps the original stack.
            flowOf(Result.failure(Exception("Error: + ${e.localizedMessage}")))
        }
    }
}
