/*
 * Backs the search-suggestions screen. It calls the suggestion, follows and extended-event
 * services with itself as the request owner, and publishes results through LiveData fields that
 * the screen observes. Suggestion responses are trimmed to events in allowed countries before they
 * are posted. List clicks become navigation targets. A redirect-to-sell state turns off search
 * logging (passed as an argument) and currency conversion (read from the field).
 */
package com.zalnevan.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.Venue
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.core.models.favorites.Follow
import com.zalnevan.core.models.favorites.FollowEnum
import com.zalnevan.core.models.favorites.GetFollowsResp
import com.zalnevan.favorites.api.follows.FollowsServices
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.home.ext.applyCurrencyConversion
import com.zalnevan.inventory.api.GetExtendedEventDetailsResp
import com.zalnevan.inventory.api.GetSearchSuggestionResp
import com.zalnevan.inventory.api.SearchSuggestServices
import com.zalnevan.inventory.api.catalog.events.CatalogEventServices
import com.zalnevan.inventory.models.LocationRequestData
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.network.retrofit.SHApiErrorResponse
import com.zalnevan.network.retrofit.SHApiResponseListener
import java.util.Date
import java.util.HashSet

class SearchSuggestionsViewModel(
    private val getCurrencyConversion: GetCurrencyConversion,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val configDataStore: ConfigDataStore,
    private val searchLogHelper: SearchLogHelper,
    private val locationRuleIntlEvents: LocationRulesIntlEvents
) : ViewModel() {

    /**
     * Kept private so that only onItemClicked emits navigation targets; the screen observes the
     * read-only navigation view.
     */
    private val mutableNavigationData = MutableLiveData<SearchSuggestionNavigationData>()
    /**
     * Search text read by logSearchBarItems. getSearchSuggestions does not update it, so the
     * caller must keep it in step with the input.
     */
    var query = ""

    /**
     * Holds null when the suggestion response was null; otherwise it holds the response with its
     * events already filtered by country.
     */
    val searchSuggestionResp = MutableLiveData<GetSearchSuggestionResp?>()
    var seeAllPerformerVisible = false
    var seeAllVenueVisible = false
    val extendedEventDetailsResp = MutableLiveData<GetExtendedEventDetailsResp?>()
    val navigation: LiveData<SearchSuggestionNavigationData> = mutableNavigationData

    /**
     * Read by shouldApplyCurrencyConversion; when true, conversion is turned off.
     */
    var redirectToSell = false

    fun applyCurrencyConversion(eventList: List<Event>) = eventList.applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)

    /**
     * Does nothing for logged-out users. On success it stores only entries whose action is FOLLOW,
     * collected in a hash set so that equal entries collapse into one.
     */
    fun getFollows() {
        if (!User.getInstance().isLoggedIn) {
            return
        }
        FollowsServices.getFollows(this, User.getInstance().userGuid, object : SHApiResponseListener<GetFollowsResp>() {
            override fun onSuccess(response: GetFollowsResp) {
                super.onSuccess(response)

                val addedFollows = HashSet<Follow>()
                for (follow in response.followList) {
                    if (FollowEnum.Action.FOLLOW === follow.action) {
                        addedFollows.add(follow)
                    }
                }
                FavoritesPrefs.setFavorites(addedFollows)
            }
        })
    }

    fun getSearchSuggestions(input: String, eventDateFilter: Array<Date?>?, locationData: LocationRequestData?) {
        SearchSuggestServices.getSearchSuggestions(this, input, eventDateFilter, locationData, object : SHApiResponseListener<GetSearchSuggestionResp?>() {

            override fun onSuccess(response: GetSearchSuggestionResp?) {
                super.onSuccess(response)
                val eventList = response?.events
                // Keep only events located in countries allowed by the international location rules
                val allowedEvents = if (response != null && eventList != null) {
                    // allowedCountryList() is called once per event, and any event whose country
                    // is not in that list is dropped.
                    eventList.filter { locationRuleIntlEvents.allowedCountryList().contains(it?.country) }
                } else {
                    null
                }
                // totalEventsFound becomes the filtered count, not the server total: if 10 events
                // come back and 3 are in allowed countries, the posted total is 3. When the events
                // list is null, the response keeps its original events and total; a null response
                // posts null.
                searchSuggestionResp.value = response?.copy(
                    totalEventsFound = allowedEvents?.size ?: response.totalEventsFound,
                    events = allowedEvents ?: response.events
                )
            }
        })
    }

    /**
     * Takes redirectToSell as a parameter instead of reading the field. The counts come from resp,
     * while the search text comes from the query field.
     */
    fun logSearchBarItems(redirectToSell: Boolean, resp: GetSearchSuggestionResp) {
        if (!redirectToSell) {
            searchLogHelper.trackSearchBarResults(query, resp.totalPerformersFound, resp.totalEventsFound, resp.totalVenuesFound)
        }
    }

    fun makeExtendedEventDataRequest(eventId: String) {
        CatalogEventServices.getExtendedEventDetails(this, object : SHApiResponseListener<GetExtendedEventDetailsResp?>() {
            override fun onSuccess(response: GetExtendedEventDetailsResp?) {
                super.onSuccess(response)
                extendedEventDetailsResp.value = response
            }

            // Posting null on failure gives observers the same value as a null success response,
            // so they cannot tell the two apart.
            override fun onFailure(response: SHApiErrorResponse) {
                super.onFailure(response)
                extendedEventDetailsResp.value = null
            }
        }, eventId)
    }

    /**
     * Emits a navigation target only for an Event, Venue or Performer; any other type, or null,
     * emits nothing.
     */
    fun onItemClicked(eventSearchSuggestionBase: Any?, adapterPosition: Int) {
        if (eventSearchSuggestionBase is Event)
            mutableNavigationData.value = SearchSuggestionNavigationData.ToEventPageOrListing(eventSearchSuggestionBase)
        else if (eventSearchSuggestionBase is Venue)
            mutableNavigationData.value = SearchSuggestionNavigationData.ToVenueLandingPage(eventSearchSuggestionBase)
        else if(eventSearchSuggestionBase is Performer)
            mutableNavigationData.value = SearchSuggestionNavigationData.ToPerformerLandingPage(eventSearchSuggestionBase)
    }

    /**
     * Returns true only when the advisory-currency config is on, the default currency is non-blank
     * and redirectToSell is false. For example, with the config on and a blank default currency,
     * the result is false.
     */
    fun shouldApplyCurrencyConversion(): Boolean {
        if (configDataStore.isShownAdvisoryCurrency()) {
            val defaultCurrency = getDefaultCurrency()
            return !defaultCurrency.isNullOrBlank() && !redirectToSell
        }
        return false
    }

}
