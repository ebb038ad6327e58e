/*
 * Builds the home screen's section list and publishes loading, success, empty, error and load-more
 * states through LiveData, plus analytics for what is shown and clicked. getHomeItems stores the
 * filters and, in one coroutine, runs populateConfigSections and then populateDefaultSections.
 * Config sections come from an ordered key list and default sections are hard-coded. Both merge
 * use-case flows concurrently into the shared currentHomeItems list, then sort it by position.
 * eventIndex links the initial load to getMoreEvents and holds the offset for the next page of
 * events. The click and section logging reads the filter fields that getHomeItems sets, so it must
 * run after the first load starts.
 */
package com.zalnevan.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

import com.google.android.gms.maps.model.LatLng
import com.zalnevan.accountentry.profile.User
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Performer
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.discover.pencilbanner.usecase.LogPencilBannerClick
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.models.SHGenre
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.home.ext.applyCurrencyConversion
import com.zalnevan.home.ext.buildCustomDateRange
import com.zalnevan.home.ext.getCategoryFilterId
import com.zalnevan.home.ext.getSelectedSubCategoryData
import com.zalnevan.home.log.HomeLogHelper
import com.zalnevan.home.usecase.BuildCategory
import com.zalnevan.home.usecase.BuildExplore
import com.zalnevan.home.usecase.BuildPencilBanner
import com.zalnevan.home.usecase.ClickJumbotron
import com.zalnevan.home.usecase.GetEventList
import com.zalnevan.home.usecase.GetEventsForYou
import com.zalnevan.home.usecase.GetJumbotron
import com.zalnevan.home.usecase.GetOptInNotification
import com.zalnevan.home.usecase.GetPlansForFunEvents
import com.zalnevan.home.usecase.GetPopularEvents
import com.zalnevan.home.usecase.GetPromo
import com.zalnevan.home.usecase.GetRecentlyViewedEvents
import com.zalnevan.home.usecase.GetRecommendedEvents
import com.zalnevan.home.usecase.GetSearchEvent
import com.zalnevan.home.usecase.GetTopEvents
import com.zalnevan.home.usecase.GetZatca
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.search.views.PresetDatesFilterView
import com.zalnevan.trafficrouter.GoogleSEMManager

/**
 * Each constructor dependency is either a use case that yields one home section, a config or
 * preference source, or a logging helper; the view model only combines their results.
 */
class HomeViewModel(private val errorReporter: ErrorReporter
                    , private val buildPencilBanner: BuildPencilBanner
                    , private val getJumbotron: GetJumbotron
                    , private val googleSEMManager: GoogleSEMManager
                    , private val getTopEvents: GetTopEvents
                    , private val getOptInNotification: GetOptInNotification
                    , private val getPromo: GetPromo
                    , private val getSearchEvent: GetSearchEvent
                    , private val getEventList: GetEventList
                    , private val clickPencilBanner: LogPencilBannerClick
                    , private val clickJumbotron: ClickJumbotron
                    , private val getZatca: GetZatca
                    , private val configDataStore: ConfigDataStore
                    , private val getCurrencyConversion: GetCurrencyConversion
                    , private val getDefaultCurrency: GetDefaultCurrency
                    , private val buildExplore: BuildExplore
                    , private val getEventsForYou: GetEventsForYou
                    , private val getRecentlyViewedEvents: GetRecentlyViewedEvents
                    , private val getPopularEvents: GetPopularEvents
                    , private val getRecommendedEvents: GetRecommendedEvents
                    , private val getPlansForFun: GetPlansForFunEvents
                    , private val buildCategory: BuildCategory
                    , private val preferenceManager: PreferenceManager
                    , private val exploreUtilities: ExploreUtilities
                    , private val homeLogHelper: HomeLogHelper): ViewModel() {

    // Working list shared by both populate passes. It is cleared when a config load starts, on any
    // caught error and when no event section is found. addOrReplaceToCurrentItem swaps it for a
    // new list.
    private var currentHomeItems = mutableListOf<HomeItem>()
    // The lateinit filter fields are assigned only by getHomeItems. Reading them earlier throws
    // UninitializedPropertyAccessException, which is why logTrackInfiniteScroll checks
    // selectedDateOption first.
    lateinit var dateRange: DateRange
    var isAllLocation = false
    lateinit var latLng: LatLng
    lateinit var selectedDateOption: PresetDatesFilterView.PresetOption

    // Start offset for the next getMoreEvents page. It is reset to 0 when a config load starts,
    // set to the EVENT item count once that load finishes, and advanced by each page's size; for
    // example 20 initial events plus a 15-event page gives 35.
    private var eventIndex = 0

    // Written only with postValue, so value reflects only posts already delivered to the main
    // thread. If several posts come before delivery, observers see only the last.
    private val _homeItemStatus = MutableLiveData<HomeItemsStatus>()
    val homeItemStatus: LiveData<HomeItemsStatus> get() = _homeItemStatus

    // Uses the section type as the key. If an item of the same type exists, every entry of that
    // type is replaced by result in a rebuilt list; otherwise result is appended. This keeps
    // repeated default-section emissions from duplicating a banner.
    private fun addOrReplaceToCurrentItem(result: HomeItem) {
        // The let block ends in an assignment and returns Unit, which is non-null, so the elvis
        // add runs only when find returns null.
        currentHomeItems.find { it.type == result.type }?.let {
            currentHomeItems = currentHomeItems.map { current ->
                current.takeIf { current.type != result.type } ?: result
            }.toMutableList()

        } ?: currentHomeItems.add(result)
    }

    // Runs the applyCurrencyConversion extension with the event as receiver, passing both currency
    // use cases.
    private fun applyAdvisoryCurrency(event: Event) {
        event.apply {
            applyCurrencyConversion(getCurrencyConversion, getDefaultCurrency)
        }
    }

    // Does nothing unless advisory currency is both enabled and has a default currency. All other
    // section types pass through unchanged.
    private fun checkAdvisoryCurrency(result: HomeItem) {
        if (isAdvisoryCurrencyApplied()) {
            // type 0 holds a single event, type 2 a list of events
            when (result.type) {
                // The casts assume each type's data shape; a mismatch throws ClassCastException to
                // the caller.
                HomeItem.EVENT -> applyAdvisoryCurrency(result.data as Event)
                HomeItem.TOP_EVENTS_LIST -> (result.data as List<Event>).forEach {
                    applyAdvisoryCurrency(it)
                }
            }
        }
    }

    /**
     * use this function to set default sections
     * (without value in config).
     * order list is considered.
     * */
    private fun getDefaultHomeSections() =
        listOf("pencilbanner",
            "jumbotron"
            )


    // Decides between Success and Empty after the config load. A list holding only banners,
    // promos, recommended events or other non-listed types counts as having no events.
    private fun hasEvents(): Boolean {
        val eventsTypes = listOf(HomeItem.EVENT, HomeItem.TOP_EVENTS_LIST, HomeItem.RECENTLY_VIEWED_LIST, HomeItem.POPULAR_EVENTS_LIST, HomeItem.PLANS_FOR_FUN_EVENTS, HomeItem.ALL_SPORTS, HomeItem.ALL_CONCERTS, HomeItem.ALL_THEATERS)

        val items = currentHomeItems.find { currentItem -> currentItem.type in eventsTypes }
        return items != null
    }

    // Only single EVENT items, the infinite-scroll rows, count here, unlike the broader set in
    // hasEvents.
    private fun hasInfiniteScrollEvents(): Boolean {
        return currentHomeItems.any { it.type == HomeItem.EVENT }
    }

    // Lets default sections republish the list only after a Success or LoadMore. Null, Loading,
    // Empty and Error all give false, so banners do not override those states.
    private fun hasToRefresh(): Boolean {
        return when(_homeItemStatus.value) {
            is HomeItemsStatus.Success -> true
            is HomeItemsStatus.LoadMore -> true
            else -> false
        }
    }

    // Sends each section to one of three tracking calls, chosen by type. Location is sent as null
    // when all locations are selected. The data is cast to List<Event> or List<Performer> by
    // group.
    private fun logTrackHomeSection(item: HomeItem,
                                    isAllLocation: Boolean,
                                    latLng: LatLng,
                                    dateRange: DateRange,
                                    selectedDateOption: PresetDatesFilterView.PresetOption) {
        // Types outside the three groups, such as banners and single EVENT rows, are not tracked
        // here; single events go through logTrackInfiniteScroll instead.
        when (item.type){
            HomeItem.TOP_EVENTS_LIST, HomeItem.RECENTLY_VIEWED_LIST, HomeItem.PLANS_FOR_FUN_EVENTS ->
                homeLogHelper.trackHomeEventSection(
                    itemType = item.type,
                    filterDate = dateRange,
                    filterSelectedDateOption = selectedDateOption,
                    filterLocation = if (isAllLocation) null else latLng,
                    eventList = item.data as List<Event>,
                    errorReporter = errorReporter
                )

            HomeItem.RECOMMENDED_EVENTS, HomeItem.POPULAR_EVENTS_LIST ->
                homeLogHelper.trackRecommendedEvents(
                    itemType = item.type,
                    filterLocation = if (isAllLocation) null else latLng,
                    filterDate = dateRange,
                    filterSelectedDateOption = selectedDateOption,
                    eventList = item.data as List<Event>,
                    errorReporter = errorReporter
                )

            // category sections built from performers
            HomeItem.ALL_SPORTS, HomeItem.ALL_THEATERS, HomeItem.ALL_CONCERTS ->
                homeLogHelper.trackHomePerformerSection(
                    itemType = item.type,
                    parentCategoryId = item.type.getCategoryId(),
                    subCategoryId = preferenceManager.getCategoryFilterId(item.type.getCategoryId()),
                    filterDate = dateRange,
                    filterSelectedDateOption = selectedDateOption,
                    filterLocation = if (isAllLocation) null else latLng,
                    performerList = item.data as List<Performer>
                )

            else -> Unit
        }
    }

    // Silently skips logging until getHomeItems has set selectedDateOption. The location is nulled
    // again from the field isAllLocation, whatever filterLocation was passed.
    private fun logTrackInfiniteScroll(filterDate: DateRange, filterLocation: LatLng?, eventList: List<Event>) {
        if (this::selectedDateOption.isInitialized) {
            homeLogHelper.trackHomeInfiniteScrollSection(
                filterDate = filterDate,
                filterSelectedDateOption = this.selectedDateOption,
                filterLocation = if (this.isAllLocation) null else filterLocation,
                eventList = eventList,
                errorReporter = errorReporter
            )
        }
    }

    // Shared failure path for both populate passes. It drops partial results, reports the error
    // with the request context, and posts Error. "start" is 0 because the initial load always
    // begins at offset 0.
    private fun onCatch(throwable: Throwable, latLng: LatLng, radius: Int, dateRange: DateRange) {
        currentHomeItems.clear()
        errorReporter.logHandledException(
            HomeViewError(
                "result of getHomeItems ${throwable.message}",
                throwable
            ),
            mapOf(
                "latitude" to latLng.latitude,
                "longitude" to latLng.longitude,
                "radius" to radius,
                "date_range" to dateRange.buildCustomDateRange(),
                "start" to 0
            )
        )

        _homeItemStatus.postValue(HomeItemsStatus.Error)
    }

    // flatMapMerge collects the section flows concurrently, so results arrive in completion order,
    // not config order; the sort after collection restores the order. Unknown keys emit a failed
    // Result, which the collector ignores.
    private suspend fun populateConfigSections(isAllLocation: Boolean, latLng: LatLng, radius: Int, dateRange: DateRange) {
        val homeConfigSections = configDataStore.getHomeCategoryList()
        // Local flag because _homeItemStatus.value may not yet show the Error posted by onCatch
        // when the when below reads it.
        var hasError = false
        homeConfigSections.asFlow()
            .onStart {
                // onStart runs before any section flow starts, so each load begins with an empty
                // list, offset 0 and a Loading state.
                eventIndex = 0
                _homeItemStatus.postValue(HomeItemsStatus.Loading)
                currentHomeItems.clear()
            }
            .flatMapMerge { section ->
                //Calculate Position based on the config & default sections
                val index = homeConfigSections.indexOf(section) + getDefaultHomeSections().size
                // Positions follow the two default sections. For example, config
                // ["topevents","popular"] gives positions 2 and 3, after pencil banner 0 and
                // jumbotron 1. indexOf returns the first match, so a duplicated key gets the same
                // position twice.
                when (section) {
                    "theater" -> buildCategory(homeItemType = HomeItem.ALL_THEATERS, index, preferenceManager.getTheaterCategoryFilterId())
                    "sports" -> buildCategory(homeItemType = HomeItem.ALL_SPORTS, index, preferenceManager.getSportsCategoryFilterId())
                    "concerts" -> buildCategory(homeItemType = HomeItem.ALL_CONCERTS, index, preferenceManager.getConcertsCategoryFilterId())
                    "popular" -> getPopularEvents(index, dateRange, isAllLocation, latLng, radius)
                    "optnotification" -> getOptInNotification(index)
                    "promo" -> getPromo(index)
                    "zatca" -> getZatca(index)
                    "topevents" -> getTopEvents(index, dateRange)
                    "recentlyviewed" -> getRecentlyViewedEvents(index)
                    "filteredevents" -> getEventList(index, isAllLocation, latLng, radius, 0, dateRange, false)
                    "eventsforyou" -> getEventsForYou(index, dateRange)
                    "categories" -> buildExplore(index)
                    "recommended" -> getRecommendedEvents(index, dateRange, radius)
                    "plansforfun" -> getPlansForFun(index, isAllLocation, latLng)
                    else -> flowOf(Result.failure(Exception("No valid Section")))
                }
            }.catch { ex ->
                hasError = true
                // An exception from any section flow ends the whole merged collection, so sections
                // not yet delivered are lost; onCatch then clears what arrived.
                onCatch(ex, latLng, radius, dateRange)
            }.collect{ result ->
                when {
                    // Failed results are dropped without changing the state; only successes
                    // contribute items.
                    result.isSuccess -> {
                        // A section flow may emit one HomeItem or a list of them; other value
                        // types are ignored.
                        when (val value = result.getOrNull()) {
                            is HomeItem -> currentHomeItems.add(value)
                            is List<*> -> {
                                currentHomeItems.addAll(value as List<HomeItem>)
                                // A list whose first item is an EVENT is treated as the initial
                                // infinite-scroll batch and logged as such.
                                if (value.isNotEmpty() && value[0].type == HomeItem.EVENT) {
                                    // If an item's data is not an Event, the cast throws inside
                                    // map and the batch is left unlogged.
                                    try {
                                        @Suppress("UNCHECKED_CAST")
                                        logTrackInfiniteScroll(
                                            filterDate = dateRange,
                                            filterLocation = if (isAllLocation) null else latLng,
                                            eventList = (value as List<HomeItem>).map { item -> item.data as Event }
                                        )
                                    } catch (e: ClassCastException) {
                                        // Do nothing
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // When hasError is set, the subject becomes Error even if the posted value has not been
        // delivered yet.
        when (if (hasError) HomeItemsStatus.Error else _homeItemStatus.value) {
            HomeItemsStatus.Error -> {
                // Do nothing as we already set Error State
            }
            else -> {
                // sortBy is stable, so items that share a position keep their arrival order.
                if (currentHomeItems.size > 1) {
                    currentHomeItems.sortBy { it.position }
                }
                // Each section is tracked before its advisory currency conversion runs.
                for (home in currentHomeItems) {
                    logTrackHomeSection(home, isAllLocation, latLng, dateRange, selectedDateOption)
                    checkAdvisoryCurrency(home)
                }
                // Counts only single EVENT rows, so the next page starts right after them; 20
                // event rows means getMoreEvents asks from offset 20.
                eventIndex = currentHomeItems.filter { it.type == HomeItem.EVENT }.size

                // Empty also clears the list, so the Empty check in populateDefaultSections keeps
                // banners from being added afterwards.
                if (hasEvents()) {
                    _homeItemStatus.postValue(HomeItemsStatus.Success(currentHomeItems))
                } else {
                    currentHomeItems.clear()
                    _homeItemStatus.postValue(HomeItemsStatus.Empty)
                }

                // With no EVENT rows, an empty infinite-scroll batch is still logged so the
                // section's absence is recorded.
                if (!hasInfiniteScrollEvents()) {
                    logTrackInfiniteScroll(
                        filterDate = dateRange,
                        filterLocation = if (isAllLocation) null else latLng,
                        eventList = emptyList()
                    )
                }
            }
        }
    }

    // Runs after the config pass in the same coroutine. Positions 0 and 1 come from list order.
    // Each success is added or replaced by type, the list is resorted, and Success is reposted
    // only if hasToRefresh allows.
    private suspend fun populateDefaultSections(latLng: LatLng, radius: Int, dateRange: DateRange) {
        val sections = getDefaultHomeSections()
        sections
            .asFlow()
            .flatMapMerge { section ->
                val position = sections.indexOf(section)
                when (section) {
                    "jumbotron" -> getJumbotron(position)
                    "pencilbanner" -> buildPencilBanner(position)
                    else -> flowOf(Result.failure(Exception("No valid Section")))
                }
            }
            .catch { ex ->
                onCatch(ex, latLng, radius, dateRange)
            }.collect{ result ->
                when {
                    result.isSuccess -> {
                        // Assumes the default section flows emit a single HomeItem, never a list.
                        val item = result.getOrNull() as HomeItem
                        // Keeps banners out of a list that the config pass marked Empty or Error.
                        if (_homeItemStatus.value != HomeItemsStatus.Empty &&
                            _homeItemStatus.value != HomeItemsStatus.Error) {
                            addOrReplaceToCurrentItem(item)
                            currentHomeItems.apply {
                                if (size > 1) sortBy { it.position }
                            }

                            if (hasToRefresh()) {
                                _homeItemStatus.postValue(HomeItemsStatus.Success(currentHomeItems))
                            }
                        }
                    }
                }
            }
    }

    // Stores the filters first so later click logging can read them. The config pass is awaited
    // before the default pass, so the default pass sees the status the config pass produced.
    fun getHomeItems(isAllLocation: Boolean, latLng: LatLng, radius: Int, dateRange: DateRange, selectedDateOption: PresetDatesFilterView.PresetOption) {
        this.dateRange = dateRange
        this.isAllLocation = isAllLocation
        this.latLng = latLng
        this.selectedDateOption = selectedDateOption

        viewModelScope.launch {
            //Setting Config Sections (those that are ordered by configuration)
           populateConfigSections(isAllLocation, latLng, radius, dateRange)

           //Setting hard coded sections (without value in config)
           populateDefaultSections(latLng, radius, dateRange)
        }
    }

    // Requests the page starting at eventIndex and posts only the new items as LoadMore;
    // currentHomeItems is not extended.
    fun getMoreEvents(isAllLocation: Boolean, latLng: LatLng, radius: Int, dateRange: DateRange) {
        // Declared outside collect, so if the flow emits more than once, each LoadMore post also
        // carries the items from earlier emissions of this call.
        val moreItems = mutableListOf<HomeItem>()
        viewModelScope.launch {
            try {
                _homeItemStatus.postValue(HomeItemsStatus.Loading)
                getSearchEvent(isAllLocation, latLng, radius, eventIndex, dateRange, false).collect { result ->
                    val isSuccess = result.isSuccess
                    when {
                        isSuccess -> {
                            result.getOrNull()?.let { items ->
                                //Setting a position to each more items
                                items.forEach { moreItems.add(HomeItem(it, HomeItem.EVENT, currentHomeItems.lastOrNull()?.position ?: POSITION_OTHER_EVENTS)) }

                                moreItems.forEach { item -> checkAdvisoryCurrency(item) }

                                _homeItemStatus.postValue(HomeItemsStatus.LoadMore(moreItems))
                                // Advanced by the page's raw size, so an empty page leaves the
                                // offset unchanged.
                                eventIndex += items.size

                                // Empty pages are not logged.
                                if (items.isNotEmpty()) {
                                    logTrackInfiniteScroll(
                                        filterDate = dateRange,
                                        filterLocation = if (isAllLocation) null else latLng,
                                        eventList = items
                                    )
                                }
                            }
                        }
                    }

                    // A failed result posts Error without reporting it; only thrown exceptions
                    // reach errorReporter.
                    if (result.isFailure) {
                        _homeItemStatus.postValue(HomeItemsStatus.Error)
                    }
                }
            } catch (e: Exception) {
                errorReporter.logHandledException(
                    HomeViewError(
                        "result of getMoreEvents ${e.message}", e),
                    mapOf(
                        "latitude" to latLng.latitude,
                        "longitude" to latLng.longitude,
                        "radius" to radius,
                        "date_range" to dateRange.buildCustomDateRange(),
                        "start" to eventIndex
                    )
                )
                _homeItemStatus.postValue(HomeItemsStatus.Error)
            }
        }
    }

    // Pairs the category with the stored sub-category filter id and lets ExploreUtilities resolve
    // the matching genre; the result may be null.
    fun getSelectedSubCategoryData(categoryId: Int): SHGenre? {
        return exploreUtilities.getSelectedSubCategoryData(
            categoryId,
            preferenceManager.getCategoryFilterId(categoryId)
        )
    }

    /**
     * Check if advisory currency is enabled and a default currency is set
     * */
    internal fun isAdvisoryCurrencyApplied(): Boolean {
        // A null or blank default currency disables conversion even when the config flag is on.
        return isAdvisoryCurrencyEnable() && !getDefaultCurrency().isNullOrBlank()
    }

    internal fun isAdvisoryCurrencyEnable() = configDataStore.isShownAdvisoryCurrency()

    internal fun isShownHomeDisclaimer() = googleSEMManager.isHomeDisclaimerRequired()

    // Both banner click loggers only forward the id to their use cases.
    fun logClickJumbotron(id: String){
        clickJumbotron(id)
    }

    fun logClickPencilBanner(id: String) {
        clickPencilBanner(id)
    }

    // Reads the lateinit filter fields directly, so it must not run before getHomeItems.
    fun logClickedHomeEvent(itemType: Int, event: Event) {
        homeLogHelper.trackClickedHomeEvent(
            itemType = itemType,
            filterDate = dateRange,
            filterSelectedDateOption = selectedDateOption,
            filterLocation = if (isAllLocation) null else latLng,
            event = event,
            errorReporter = errorReporter
        )
    }

    // The sub-category id is read from preferences at click time, not from when the section was
    // loaded.
    fun logClickedHomePerformer(itemType: Int, parentCategoryId: Int, performer: Performer) {
        homeLogHelper.trackClickedHomePerformer(
            itemType = itemType,
            parentCategoryId = parentCategoryId,
            subCategoryId = preferenceManager.getCategoryFilterId(parentCategoryId),
            filterDate = dateRange,
            filterSelectedDateOption = selectedDateOption,
            filterLocation = if (isAllLocation) null else latLng,
            performer = performer,
            errorReporter = errorReporter
        )
    }

    // Like logTrackInfiniteScroll, it nulls the location when all locations are selected, but it
    // has no isInitialized guard.
    fun logClickedInfiniteScrollEvent(event: Event) {
        homeLogHelper.trackClickedInfiniteScrollEvent(
            filterDate = dateRange,
            filterSelectedDateOption = selectedDateOption,
            filterLocation = if (this.isAllLocation) null else this.latLng,
            event = event,
            errorReporter = errorReporter
        )
    }

    // Logs a screen view for the current user's guid and a Braze home visit with site id and
    // country code from config.
    fun logTrackScreenView() {
        homeLogHelper.trackScreenView(User.getInstance().userGuid)
        homeLogHelper.trackBrazeHomeVisit(
            siteId = configDataStore.getSiteId(),
            country = configDataStore.getCountryCode(),
        )
    }
}
