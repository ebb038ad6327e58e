/*
 * Keeps search-results state across configuration changes. init stores the query and flags, and
 * onItemClicked turns a clicked item into a navigation target published through navigation. For
 * events in sell mode it fetches extended details instead, publishing Loading, then Success or
 * Error, through extendedEventResult. Two helpers cover currency: one applies conversion to an
 * event list, and the other decides whether conversion should apply.
 */
package com.zalnevan.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zalnevan.buy.event.data.CatalogEventService
import com.zalnevan.buy.event.data.EventPageDataResponse
import com.zalnevan.buy.event.data.toModel
import com.zalnevan.buy.event.domain.EventPageData
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.Venue
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.home.ext.applyCurrencyConversion
import com.zalnevan.network.request.BasicHawkRequest
import kotlinx.coroutines.launch

/**
 * A class to represent UI data of search results thru out the configuration change
 * */
class SearchResultsViewModel(
    private val preferenceManager: PreferenceManager,
    private val catalogEventService: CatalogEventService,
    private val getCurrencyConversion: GetCurrencyConversion,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val configDataStore: ConfigDataStore,
) : ViewModel() {

    private val mutableNavigationData: MutableLiveData<NavigationData> = MutableLiveData()
    private val mutableExtendedEventResult: MutableLiveData<ExtendedEventResult> = MutableLiveData()
    private lateinit var query: String
    /**
     * Set by init and false until then, in which case event clicks go straight to the event page.
     */
    private var redirectToSell: Boolean = false
    private var onlyEvent: Boolean = false
    var isVenueSectionVisible: Boolean = false

    val extendedEventResult: LiveData<ExtendedEventResult> = mutableExtendedEventResult

    fun applyCurrencyConversion(eventList: List<Event>) {
        eventList.applyCurrencyConversion(
            getCurrencyConversion,
            getDefaultCurrency,
        )
    }

    fun fetchExtendedEventDetails(event: Event) {
        // Loading is posted synchronously with setValue, so this must be called on the main
        // thread; the later setValue calls also run on main, because viewModelScope uses the main
        // dispatcher.
        mutableExtendedEventResult.setValue(
            ExtendedEventResult.Loading()
        )
        viewModelScope.launch {
            var extEventResult: EventPageData? = null
            var extEventError: Exception? = null
            // Any exception from the request or the mapping is kept as the cause instead of
            // propagating.
            try {
                val eventData: EventPageDataResponse? = catalogEventService.getExtendedEventDetails(
                    BasicHawkRequest().generateHeaders(),
                    event.id
                )
                extEventResult = eventData?.toModel()
            } catch (e: Exception) {
                extEventError = e
                extEventResult = null
            }
            // Success requires mapped data with a non-null event. A null response, a mapping
            // without an event, or a failure all become Error, which wraps the caught exception as
            // its cause when there was one.
            if (extEventResult?.event != null) {
                mutableExtendedEventResult.setValue(
                    ExtendedEventResult.Success(extEventResult, event)
                )
            } else {
                mutableExtendedEventResult.setValue(
                    ExtendedEventResult.Error(
                        event,
                        if (extEventError != null) Exception("Extended Event not Found", extEventError) else Exception("Extended Event not Found")
                    )
                )
            }
        }
    }

    fun init(query: String, redirectToSell: Boolean, onlyEvent: Boolean) {
        this.query = query
        this.redirectToSell = redirectToSell
        this.onlyEvent = onlyEvent
    }

    /**
     * In sell mode, event clicks trigger the detail fetch instead of navigation. Venue and
     * performer clicks first record their name in recent searches. Other item types are ignored.
     */
    fun onItemClicked(item: Any, position: Int) {
        when (item) {
            is Event -> {
                if (redirectToSell) {
                    fetchExtendedEventDetails(item)
                } else {
                    mutableNavigationData.value = NavigationData.ToEventPage(item)
                }
            }
            is Venue -> {
                preferenceManager.addToRecentlySearched(item.getName())
                mutableNavigationData.value = NavigationData.ToVenueLandingPage(item, redirectToSell)
            }
            is Performer -> {
                preferenceManager.addToRecentlySearched(item.getName())
                mutableNavigationData.value =
                    NavigationData.ToPerformerLandingPage(item, redirectToSell)
            }
        }
    }

    val navigation: LiveData<NavigationData> = mutableNavigationData

    /**
     * True only when the advisory currency config is on, a non-blank default currency exists, and
     * the screen is not in sell mode; for example, sell mode alone makes it false.
     */
    fun shouldApplyCurrencyConversion(): Boolean {
        return configDataStore.isShownAdvisoryCurrency() && !getDefaultCurrency()
            .isNullOrBlank() && !redirectToSell
    }
}
