/*
 * Loads pages of events for a see-all list from the home repository and publishes them through one
 * LiveData. Both fetch methods launch a coroutine in the view model's scope, pass the caller's
 * start offset with a page size of 35, and post the response's events. Each response replaces the
 * list rather than adding to it.
 */
package com.zalnevan.explore

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.home.HomeRepository
import com.zalnevan.location.preferences.LocationPreferenceManager
import kotlinx.coroutines.launch

class EventListSeeAllViewModel(
    private val homeRepository: HomeRepository
) : ViewModel() {

    /**
     * Page size sent with every request; the popular-events call passes it as a string, so 35 goes
     * out as "35".
     */
    val limitRequest: Int get() = LIMIT_REQUEST

    val events = MutableLiveData<List<Event>>()

    fun getPlansForFunEvents(
        isAllLocation: Boolean,
        latitude: Number?,
        longitude: Number?,
        radius: Number?,
        start: Int
    ) {
        viewModelScope.launch {
            val response = homeRepository.getPlansForFunEvents(
                isAllLocation, latitude, longitude, radius, start, limitRequest
            )
            events.postValue(response.events)
        }
    }

    fun getPopularEvents(
        latitude: Number?,
        longitude: Number?,
        radius: Number?,
        dateRange: DateRange,
        start: Int
    ) {
        viewModelScope.launch {
            val response = homeRepository.getPopularEvents(
                dateRange,
                LocationPreferenceManager.isAllLocationsEnabled(),
                latitude,
                longitude,
                radius,
                start,
                limitRequest.toString()
            )
            events.postValue(response.events)
        }
    }

    companion object {
        const val LIMIT_REQUEST = 35
    }
}
