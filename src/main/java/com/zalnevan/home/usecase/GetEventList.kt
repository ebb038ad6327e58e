/*
 * Converts search event results into lists of home items: each Result from GetSearchEvent, given
 * location, radius, start, date range and inventory flag, becomes one Result holding an EVENT item
 * per event, all sharing one position, default 14.
 */
package com.zalnevan.home.usecase

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

class GetEventList(
    private val getSearchEvent: GetSearchEvent) {

    suspend operator fun invoke(
        position: Int = 14,
        isAllLocation: Boolean,
        latLng: LatLng,
        radius: Int,
        start: Int,
        dateRange: DateRange,
        includeEmptyInventory: Boolean = false
    ): Flow<Result<List<HomeItem>>> {
     return     getSearchEvent.invoke(isAllLocation, latLng, radius, start, dateRange,includeEmptyInventory).flatMapConcat { result ->
        if (result.isSuccess) {
            val events = result.getOrThrow()
            // An empty success is turned into a failure, so callers never receive an empty list.
            if (events.isNotEmpty()) {
                val homeItems =
                    events.map {
                        HomeItem(it, HomeItem.EVENT, position)
                    }
                flowOf(Result.success(homeItems))
            } else {
                flowOf(Result.failure(Exception("no events from Search Event")))
            }
        } else {
            // The search error itself is dropped; only this fixed message reaches the caller.
            flowOf(Result.failure(Exception("Search Api fail")))
        }
    }
    }
}
