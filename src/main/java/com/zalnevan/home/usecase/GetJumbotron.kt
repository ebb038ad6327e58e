/*
 * Builds the home-screen jumbotron item from the stored jumbotron list: every list the datastore
 * emits is filtered against the current time in the filter's configured time zone, then wrapped as
 * a successful HomeItem at the given position, or as a failure when nothing remains.
 */
package com.zalnevan.home.usecase

import com.zalnevan.core.util.JumbotronFilter
import com.zalnevan.home.HomeItem
import com.zalnevan.home.datastore.JumbotronDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import java.util.Calendar
import java.util.TimeZone

class GetJumbotron(
        private val jumbotronDataStore: JumbotronDataStore,
        private val jumbotronUtils: JumbotronFilter) {


    operator fun invoke(position: Int = 2): Flow<Result<HomeItem>>{
        return try {
            jumbotronDataStore.jumbotron.map { jumbotrons ->
                val filteredJumbotron = jumbotronUtils.filterItems(jumbotrons, Calendar.getInstance(TimeZone.getTimeZone(jumbotronUtils.TIMEZONE_ID)).time)
                // An empty filtered list becomes a failure, never an empty item.
                if (filteredJumbotron.size > 0) {
                    Result.success(HomeItem(filteredJumbotron, HomeItem.JUMBOTRON, position))
                } else {
                    Result.failure(Exception("No jumbotron"))
                }
            }
        }
        catch (e: Exception){
            flowOf(Result.failure(e))
        }
    }
}
