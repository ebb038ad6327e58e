/*
 * Loads fun-event plans around a location in up to two repository calls: first with the base
 * radius and, only if that returns no events, again with a radius ten times wider at the same
 * start offset. A non-empty result becomes a title item followed by the event item, both at the
 * given position; no events or any exception yields a single failure.
 */
package com.zalnevan.home.usecase

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.home.HomeItem
import com.zalnevan.home.HomeRepository
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.zalnevan.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

class GetPlansForFunEvents(
        private val repository: HomeRepository,
        private val errorReporter: ErrorReporter) {

    /**
     * The title item carries a string resource ID as its data and shares the index of the item it
     * follows into the list ahead of.
     */
    private fun generateHomeItems(index: Int, jumbotronItem: HomeItem): List<HomeItem> {
        return arrayListOf(
                HomeItem(R.string.explore_plans_for_fan, HomeItem.TITLE_PLANS_FOR_FUN_EVENTS, index),
                jumbotronItem
        )
    }

    suspend operator fun invoke(position: Int, isAllLocation: Boolean, latLng: LatLng, start: Int = 0) : Flow<Result<List<HomeItem>>>{

        try {

            val plansForFunDataResponseNoAroundMe =
                repository.getPlansForFunEvents(isAllLocation,
                    latLng.latitude, latLng.longitude, RADIUS, start)

            val plansForFunDataList = arrayListOf<Any>()
                .apply {
                addAll(plansForFunDataResponseNoAroundMe.events)

                    //Run again with a wider radius if no data was loaded with the initial radius
                    if(plansForFunDataResponseNoAroundMe.events.isEmpty()){
                        // Radius here is 50 * 10 = 500; the list is still empty at this point, so
                        // it ends up holding only these results.
                        val plansForFunDataResponseAroundMe =
                            repository.getPlansForFunEvents(isAllLocation,
                                latLng.latitude, latLng.longitude, (RADIUS * RADIUS_MULTIPLIER), start)

                        addAll(plansForFunDataResponseAroundMe.events)
                    }
            }

            return if(plansForFunDataList.isEmpty()){
                flowOf(Result.failure(Exception("No Plans for fun events")))
            }else{
                val jumbotronItem = HomeItem(plansForFunDataList, HomeItem.PLANS_FOR_FUN_EVENTS, position)

                flowOf(Result.success(generateHomeItems(position, jumbotronItem)))
            }

        } catch (e: Exception) {
            errorReporter.logHandledException(e)
            // The failure keeps only the message text; the original exception goes to the error
            // reporter.
            return flowOf(Result.failure(Exception("Error: + ${e.localizedMessage}")))
        }
    }

    companion object {
        private const val RADIUS = 50
        private const val RADIUS_MULTIPLIER = 10
    }
}
