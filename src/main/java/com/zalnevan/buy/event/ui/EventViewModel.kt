/*
 * Drives an event page: it reads launch arguments, loads the event either from JSON in the
 * arguments or by id, and publishes each stage as an EventResult on eventResult. Once an event is
 * known, launch fixes its currency and price range, then getData picks one of four outcomes: a web
 * redirect, a secondary-web redirect, an international dialog, or page data, price alert and the
 * first page of listings. Paged and filtered listing requests all read the same mutable filter
 * fields and publish to listingsResult. The currency helpers switch amounts between the event
 * currency and the user's default currency. eventPageData and eventCurrency are lateinit, so
 * callers must wait until loading has set them.
 */
package com.zalnevan.buy.event.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.webkit.URLUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnevan.accountentry.profile.User
import com.zalnevan.buy.event.domain.AvailableDeliveryMethod
import com.zalnevan.buy.event.domain.BuyerMessage
import com.zalnevan.buy.event.domain.DeliveryFilter
import com.zalnevan.buy.event.domain.EventPageData
import com.zalnevan.buy.event.domain.EventResult
import com.zalnevan.buy.event.domain.ExtendedEvent
import com.zalnevan.buy.event.domain.ExtendedVenueConfiguration
import com.zalnevan.buy.event.domain.GetEventById
import com.zalnevan.buy.event.domain.GetEventPageData
import com.zalnevan.buy.event.domain.GetPriceAlert
import com.zalnevan.buy.event.domain.SeatFeatureFilter
import com.zalnevan.buy.event.domain.showStaticMap
import com.zalnevan.buy.event.domain.toOldEvent
import com.zalnevan.buy.event.domain.toOldPriceAlert
import com.zalnevan.buy.event.domain.listings.GetListings
import com.zalnevan.buy.event.domain.listings.GetListingsParams
import com.zalnevan.buy.event.domain.listings.ListingsResult
import com.zalnevan.buy.event.logging.EventLogHelper
import com.zalnevan.buy.event.models.DeliveryData
import com.zalnevan.checkout.cart.view.CartFlow
import com.zalnevan.checkout.utils.applyCurrencyConversion
import com.zalnevan.checkout.utils.undoCurrencyConversion
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.ZalneVanGson
import com.zalnevan.core.configuration.ConfigDataStore
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.CountryCode
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.Grouping
import com.zalnevan.core.util.ApplicationUtils
import com.zalnevan.core.util.EventUtils
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency
import com.zalnevan.home.ext.applyCurrencyConversion
import com.zalnevan.home.ext.undoCurrencyConversion
import com.zalnevan.inventory.ListingSortOption
import com.zalnevan.inventory.models.DeliveryTypeEnum
import com.zalnevan.inventory.models.FilterPrice
import com.zalnevan.inventory.models.Listing
import com.zalnevan.inventory.models.ListingAttributeCategoryPair
import com.zalnevan.inventory.models.Listings
import com.zalnevan.inventory.models.SeatFeatureCategoryType
import com.zalnevan.library.diagnostics.usecase.ErrorReporter
import com.zalnevan.location.rules.LocationRulesIntlEvents
import com.zalnevan.pricealerts.models.PriceAlert
import com.zalnevan.tracking.analytics.MarketingAnalyticsManager
import com.zalnevan.trafficrouter.GoogleSEMManager
import com.zalnevan.uikit.R
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.util.Locale

/**
 * Holds an application Context for strings, resources and the app version; the annotation
 * suppresses lint's warning about keeping a Context in a ViewModel.
 */
@SuppressLint("StaticFieldLeak")
class EventViewModel(
    private val context: Context,
    private val getEventPageData: GetEventPageData,
    private val getEventById: GetEventById,
    private val getPriceAlertData: GetPriceAlert,
    private val getListings: GetListings,
    private val preferenceManager: PreferenceManager,
    private val locationRulesIntlEvents: LocationRulesIntlEvents,
    private val marketingAnalyticsManager: MarketingAnalyticsManager,
    private val getDefaultCurrency: GetDefaultCurrency,
    private val getCurrencyConversion: GetCurrencyConversion,
    private val configDataStore: ConfigDataStore,
    private val googleSEMManager: GoogleSEMManager,
    private val eventLogHelper: EventLogHelper,
    private val errorReporter: ErrorReporter,
    private val currencyFlagHelper: CurrencyFlagHelper
) : ViewModel() {

    companion object {
        /**
         * Page size sent as numberRows with every listings request, so each page holds at most 50
         * rows.
         */
        private const val NUM_OF_ROWS_TO_LOAD = 50
        /**
         * NORAM locales are compared as exact strings, so a value such as "en-US" does not match.
         */
        private const val EN_US_LOCALE = "en_US"
        private const val EN_CA_LOCALE = "en_CA"
        /**
         * The three values below must all match one dynamic attribute, as exact strings, for
         * showLiabilityWaiver to return true.
         */
        private const val ID_LIABILITY_WAIVER = "liabilityWaiver"
        private const val STATUS_ACTIVE = "active"
        private const val VALUE_TRUE = "true"
    }

    /**
     * Starts true, but loadEvent overwrites it with false when "arg_actionable" is missing from
     * the extras.
     */
    var actionable: Boolean = true
    /**
     * Carries every page-level state in turn: loading, error, not found, redirect, international
     * dialog, empty inventory and full event data.
     */
    val eventResult = MutableLiveData<EventResult>()
    val listingsResult = MutableLiveData<ListingsResult>()
    /**
     * Starts false and changes only in updateAlertStatus, which runs only when the event has
     * inventory.
     */
    val hasPriceAlert = MutableLiveData(false)

    /**
     * Set from the loaded Event before launch; updateGroupings later rebuilds the page-data
     * groupings from it.
     */
    private var previousGrouping: List<Grouping> = ArrayList()
    /**
     * Assigned only when getEventPageData returns data; check isEventPageInitialized before
     * calling getFeesIncludedTitle or showLiabilityWaiver.
     */
    lateinit var eventPageData: EventPageData
    var eventId: String? = null
    /**
     * Set in launch from the event's currency code; every conversion helper reads it, so none may
     * run before an event has loaded.
     */
    lateinit var eventCurrency: String
    var eventCountry: String? = null
    /**
     * Defaults to "0" and is replaced by the event's own source id in launch; hasToRedirectToWeb
     * treats a null value as "no redirect".
     */
    var sourceId: String? = "0"

    var dataLoadedSuccessfully = false
    var sourceExternalURL: String? = null
    var maxPrice: FilterPrice? = null
    var minPrice: FilterPrice? = null
    var priceAlert: PriceAlert? = null
    /**
     * Start offset of the next listings page; fetchFilteredListing and clearDataState reset it to
     * 0, and otherwise callers advance it.
     */
    var listingsNextIndexStart = 0

    /**
     * Rebuilt by setupDeliveryData with every method selected, and read by getDeliverySelections
     * on each listings request.
     */
    val deliveryFilterData: MutableList<DeliveryData> = ArrayList()
    /**
     * Rebuilt by setupSeatFeatureData with every feature unselected, and read by
     * getIncludedFeatures and getExcludedFeatures.
     */
    val listingAttributeCategoryList: MutableList<ListingAttributeCategoryPair> = ArrayList()
    var hideNumTicketsFilter = false
    var isEmptyInventory = false
    var allInPrice = false
    var buyerMessage: String? = null
    var maxPriceSelected: BigDecimal? = null
    var minPriceSelected: BigDecimal? = null
    var quantitySelected = 0
    /**
     * Insertion-ordered sets, sent as map search ids, so a selection order set by the map is kept
     * in the request.
     */
    val selectedSections: MutableSet<String> = LinkedHashSet()
    val selectedZones: MutableSet<String> = LinkedHashSet()
    var sortOption: ListingSortOption = ListingSortOption.SORT_PRICE_ASC
    /**
     * Set only from the "arg_zones" extra; it stays null when that extra is absent.
     */
    var preSelectedZones: List<String>? = null
    var seatMapSelectSectionByZone = false
    var updateAvailableSections = false
    var cartFlow: CartFlow = CartFlow.DEFAULT
    var comesFromSell = false

    /**
     * A null result becomes OnError here, unlike the load-more and filtered paths, which drop a
     * null result silently.
     */
    fun fetchInitialListing(eventId: String) {
        fetchListings(eventId) { listings ->
            listingsResult.value =
                if (listings == null) ListingsResult.OnError else ListingsResult.OnInitialListingsLoaded(
                    listings
                )
        }
    }

    /**
     * Reads all navigation arguments first, so the filter state is ready before any listings
     * request runs, and then picks the event source.
     */
    fun loadEvent(extras: Bundle) {
        priceAlert = ZalneVanGson.getInstance().fromJson(
            extras.getString("arg_price_alert", null),
            PriceAlert::class.java
        )
        // Matches the flow name case-insensitively; a missing or unknown name falls back to
        // CartFlow.DEFAULT.
        cartFlow = extras.getString("arg_cart_flow")
            ?.let { flow -> CartFlow.values().find { it.name.equals(flow, ignoreCase = true) } }
            ?: CartFlow.DEFAULT

        // A quantity of 0 and null price bounds are passed straight into GetListingsParams as the
        // initial filters.
        quantitySelected = extras.getInt("arg_quantity", 0)
        minPriceSelected = extras.getSerializable("arg_min_price") as BigDecimal?
        maxPriceSelected = extras.getSerializable("arg_max_price") as BigDecimal?
        eventId = extras.getString("arg_event_id")
        extras.getStringArray("arg_zones")?.let { preSelectedZones = it.toList() }
        actionable = extras.getBoolean("arg_actionable")
        comesFromSell = extras.getBoolean("arg_comes_from_sell")
        hideNumTicketsFilter = extras.getBoolean("arg_hide_num_tickets_filter")

        // Embedded event JSON takes priority over an id; when both keys are absent, the page fails
        // at once with OnError.
        if (extras.containsKey("arg_event_json")) {
            loadEventFromExtras(extras.getString("arg_event_json"))
        } else if (extras.containsKey("arg_event_id")) {
            loadEventFromRepo(extras.getString("arg_event_id"))
        } else {
            eventResult.value = EventResult.OnError
        }
    }

    private fun hasToRedirectToWeb(sourceId: String?): Boolean {
        return sourceId != null && locationRulesIntlEvents.hasToRedirectToWeb(sourceId)
    }

    /**
     * The venue country, which may be null, is turned into a CountryCode through valueOfOrAll
     * before the location rules decide.
     */
    private fun hasToRedirectToSecondaryWeb(event: ExtendedEvent?): Boolean {
        return locationRulesIntlEvents.hasToRedirectToSecondaryWeb(
            CountryCode.valueOfOrAll(event?.venue?.address?.country)
        )
    }

    /**
     * Needs eventPageData to be initialized and its event to be non-null, because the locale is
     * dereferenced with !! for capitalization. For example, locale "en_CA" picks the
     * estimated-fees key, and "fr_FR" picks the included-fees key.
     */
    fun getFeesIncludedTitle(): String {
        val key =
            if (isNoramCountry(eventPageData.event?.locale)) {
                "ribbonFeesEstimatedTitle"
            } else {
                "ribbonFeesIncludedTitle"
            }
        return LocalizationConfigurationHelper.getCorrespondingMessage(context, key)
            .capitalize(Locale(eventPageData.event!!.locale))
    }

    private fun isNoramCountry(locale: String?): Boolean {
        return locale != null && (locale == EN_US_LOCALE || locale == EN_CA_LOCALE)
    }

    /**
     * A null totalTicketCount counts as 0, so such an event takes the empty-inventory path.
     */
    private fun eventHasInventory() = (eventPageData.event?.totalTicketCount ?: 0) > 0

    /**
     * Builds the request inside the coroutine from the current filter fields, so a request
     * reflects the state at the moment the coroutine starts rather than any earlier snapshot.
     */
    private fun fetchListings(
        eventId: String,
        resultHandler: (listings: Listings?) -> Unit
    ) {
        viewModelScope.launch {
            val params = GetListingsParams(
                eventId = eventId,
                start = listingsNextIndexStart,
                quantity = quantitySelected,
                minPrice = minPriceSelected,
                maxPrice = maxPriceSelected,
                allInPrice = allInPrice,
                deliverySelections = getDeliverySelections(deliveryFilterData),
                includedFeatures = getIncludedFeatures(listingAttributeCategoryList),
                excludedFeatures = getExcludedFeatures(listingAttributeCategoryList),
                sortOption = sortOption,
                appVersion = ApplicationUtils.getRawAppVersionName(context),
                storeId = LocalizationConfigurationHelper.getSHStoreId(),
                usePRanking = false,
                userGuid = User.getInstance().userGuid,
                mapSearchSectionIds = selectedSections,
                mapSearchZoneIds = selectedZones,
                numberRows = NUM_OF_ROWS_TO_LOAD
            )
            // A null result means the fetch failed; each caller decides whether to report that or
            // ignore it.
            val listings: Listings? = getListings(params)
            resultHandler.invoke(listings)
        }
    }

    /**
     * Returns "" when every delivery method is selected or the list is empty, which means no
     * delivery filter. Otherwise it returns the comma-joined ids of the selected methods. For
     * example, A selected, B not and C selected gives "A,C", and nothing selected gives "".
     */
    private fun getDeliverySelections(deliveryFilterData: MutableList<DeliveryData>): String {
        for (deliveryFilter: DeliveryData in deliveryFilterData) {
            if (!deliveryFilter.isSelected) {
                val deliveryFilterQuery = StringBuilder()
                for (deliveryData: DeliveryData in deliveryFilterData) {
                    if (deliveryData.isSelected) {
                        if (deliveryFilterQuery.isNotEmpty()) {
                            deliveryFilterQuery.append(",")
                        }
                        deliveryFilterQuery.append(deliveryData.deliveryTypeId)
                    }
                }
                return deliveryFilterQuery.toString()
            }
        }
        return ""
    }

    /**
     * A null result, or an event without an id, becomes OnEventNotFound. The extras path reports
     * the same case as OnError instead.
     */
    private fun getEvent(eventId: String) {
        viewModelScope.launch {
            val event = getEventById(
                id = eventId,
                langContext = LocalizationConfigurationHelper.getLangParameterForSearch(),
                shStoreId = LocalizationConfigurationHelper.getSHStoreId(),
                showEventsWithSourceIds = locationRulesIntlEvents.getShowEventsWithSourceIds(false)
            )?.toOldEvent()
            if (event != null && event.id != null) {
                previousGrouping = event.groupings
                launch(event)
            } else {
                eventResult.value = EventResult.OnEventNotFound
            }
        }
    }

    /**
     * Returns "" when every category is selected or the list is empty. Otherwise it returns the
     * ids of the selected OBSTRUCTED entries, appended directly in list order.
     */
    private fun getExcludedFeatures(listingAttributeCategoryList: MutableList<ListingAttributeCategoryPair>): String {
        for (category: ListingAttributeCategoryPair in listingAttributeCategoryList) {
            if (!category.isSelected) {
                val featureQuery = StringBuilder()
                for (feature: ListingAttributeCategoryPair in listingAttributeCategoryList) {
                    if (SeatFeatureCategoryType.OBSTRUCTED == feature.seatFeatureCategoryType &&
                        feature.isSelected
                    ) {
                        featureQuery.append(feature.seatFeatureCategoryType.id)
                    }
                }
                return featureQuery.toString()
            }
        }
        return ""
    }

    /**
     * Mirrors getExcludedFeatures but keeps the selected non-OBSTRUCTED entries, such as aisle,
     * wheelchair and parking, appended directly in list order.
     */
    private fun getIncludedFeatures(listingAttributeCategoryList: MutableList<ListingAttributeCategoryPair>): String {
        for (category: ListingAttributeCategoryPair in listingAttributeCategoryList) {
            if (!category.isSelected) {
                val featureQuery = StringBuilder()
                for (feature: ListingAttributeCategoryPair in listingAttributeCategoryList) {
                    if (SeatFeatureCategoryType.OBSTRUCTED != feature.seatFeatureCategoryType &&
                        feature.isSelected
                    ) {
                        featureQuery.append(feature.seatFeatureCategoryType.id)
                    }
                }
                return featureQuery.toString()
            }
        }
        return ""
    }

    /**
     * Common entry point for both loading paths. It stores the currency, the price bounds and the
     * source info, publishes OnEvent, and then starts getData.
     */
    private fun launch(event: Event) {
        eventId = event.id
        event.apply {
            eventCurrency = currencyCode
            // Prices are returned to the event currency before the bounds are rounded, so minPrice
            // and maxPrice are always expressed in eventCurrency.
            if (isCurrencyConversionApplied) {
                event.undoCurrencyConversion(getCurrencyConversion, eventCurrency)
            }
            val minPriceListing = EventUtils.getMinListPriceRounded(this)
            val minPrices = EventUtils.getMinPriceRounded(this)
            // Each FilterPrice pairs the rounded list price with the rounded price, both in the
            // event currency.
            minPrice = FilterPrice(eventCurrency, minPriceListing, minPrices)
            val maxPriceListing = EventUtils.getMaxListPriceRounded(this)
            val maxPrices = EventUtils.getMaxPriceRounded(this)
            maxPrice = FilterPrice(eventCurrency, maxPriceListing, maxPrices)
            eventCountry = country
            allInPrice = locationRulesIntlEvents.isAllInPriceShown()
            eventResult.value =
                EventResult.OnEvent(
                    id,
                    name,
                    EventUtils.getDateTimeText(this, context),
                    categoryIds,
                    performerIds,
                    groupingIds
                )
            preferenceManager.addToRecentlyViewedEvents(id)
            // Qualified with this@EventViewModel because inside apply the bare name would refer to
            // the Event's own sourceId.
            this@EventViewModel.sourceId = this.sourceId
            sourceExternalURL = externalWebURI
            getData(id)
        }
    }

    /**
     * Runs after launch. Decisions go in order: first-party web redirect, secondary-web redirect,
     * international dialog, then normal page data, and the first one that matches wins.
     */
    fun getData(eventId: String) {
        viewModelScope.launch {
            when {
                hasToRedirectToWeb(sourceId) -> {
                    // Redirects only to a primary source whose external URL is non-null and valid;
                    // any other redirecting source is reported as not found.
                    eventResult.value =
                        if (sourceExternalURL != null &&
                            EventUtils.isPrimary(sourceId) &&
                            URLUtil.isValidUrl(sourceExternalURL)
                        ) {
                            EventResult.OnRedirectToWeb(sourceExternalURL!!)
                        } else {
                            EventResult.OnEventNotFound
                        }
                }
                else -> {
                    getEventPageData(eventId)?.apply {
                        this@EventViewModel.eventPageData = this
                        dataLoadedSuccessfully = true
                        // Fills in the currency from the page data when launch left it blank.
                        if (eventCurrency.isNullOrBlank()) eventCurrency = this.event?.currencyCode.toString()

                        when {
                            hasToRedirectToSecondaryWeb(eventPageData.event) -> {
                                eventResult.value =
                                    EventResult.OnRedirectToWeb(
                                        locationRulesIntlEvents.getEventRedirectUrl(
                                            eventId
                                        )
                                    )
                            }
                            // Shows the dialog only when the config flag is on and the event
                            // country differs from the country of the device's first configured
                            // locale.
                            configDataStore.shouldShowRedirectDialogForEvent() &&
                                    eventCountry != null &&
                                    eventCountry != context.resources.configuration.locales[0].country -> {
                                eventResult.value =
                                    EventResult.OnRedirectToInternationalEventDialog(
                                        context.getString(R.string.redirect_international_title),
                                        context.getString(R.string.redirect_international_message),
                                        locationRulesIntlEvents.getEventRedirectUrl(eventId)
                                    )
                            }
                            else -> {
                                // get price alerts
                                if (priceAlert == null && User.getInstance().isLoggedIn) {
                                    // Fetched only when no alert came in the extras and a user is
                                    // logged in; a blank id is sent when the user guid is null.
                                    priceAlert =
                                        getPriceAlertData(
                                            eventId,
                                            User.getInstance().userGuid?.trim() ?: ""
                                        )?.toOldPriceAlert()
                                }
                                // eventHasInventory reads eventPageData, which this block assigned
                                // a few lines earlier.
                                if (!eventHasInventory()) {
                                    proceedWithEmptyInventoryContent()
                                } else {
                                    updateUIWithData(this)
                                    updateAlertStatus()
                                    fetchInitialListing(eventId)
                                }
                            }
                        }
                    } ?: run {
                        eventResult.value = EventResult.OnExtendedEventNotFound(eventId)
                    }
                }
            }
        }
    }

    private fun proceedWithEmptyInventoryContent() {
        isEmptyInventory = true
        eventResult.value = EventResult.OnExtendedEventEmpty(eventPageData)
    }
    /**
     * Every delivery method starts selected, so getDeliverySelections sends "" until the user
     * clears at least one.
     */
    private fun setupDeliveryData(deliveryFilter: DeliveryFilter?) {
        deliveryFilterData.clear()
        deliveryFilter?.apply {
            for (method: AvailableDeliveryMethod in availableDeliveryMethods) {
                deliveryFilterData.add(DeliveryData(true, method.deliveryTypeId))
            }
        }
    }
    /**
     * Only the four known category ids are kept, and each starts unselected; any other id is
     * dropped, and a repeated id adds a second entry.
     */
    private fun setupSeatFeatureData(seatFeatureFilter: SeatFeatureFilter?) {
        listingAttributeCategoryList.clear()
        seatFeatureFilter?.apply {
            for (category: String in this.availableTicketTraitCategories) {
                when {
                    TextUtils.equals(SeatFeatureCategoryType.AISLE.id, category) -> {
                        listingAttributeCategoryList.add(
                            ListingAttributeCategoryPair(
                                false,
                                SeatFeatureCategoryType.AISLE
                            )
                        )
                    }

                    TextUtils.equals(SeatFeatureCategoryType.WHEELCHAIR.id, category) -> {
                        listingAttributeCategoryList.add(
                            ListingAttributeCategoryPair(
                                false,
                                SeatFeatureCategoryType.WHEELCHAIR
                            )
                        )
                    }

                    TextUtils.equals(SeatFeatureCategoryType.PARKING.id, category) -> {
                        listingAttributeCategoryList.add(
                            ListingAttributeCategoryPair(
                                false,
                                SeatFeatureCategoryType.PARKING
                            )
                        )
                    }

                    TextUtils.equals(SeatFeatureCategoryType.OBSTRUCTED.id, category) -> {
                        listingAttributeCategoryList.add(
                            ListingAttributeCategoryPair(
                                false,
                                SeatFeatureCategoryType.OBSTRUCTED
                            )
                        )
                    }
                }
            }
        }
    }

    private fun updateAlertStatus() {
        hasPriceAlert.value = priceAlert != null
    }

    /**
     * Publishes OnLoading before the coroutine starts; a null id, possible when the key exists
     * with a null value, becomes OnError.
     */
    private fun loadEventFromRepo(eventId: String?) {
        eventResult.value = EventResult.OnLoading
        eventId?.apply {
            getEvent(this)
        } ?: run {
            eventResult.value = EventResult.OnError
        }
    }

    /**
     * The view item is tracked before validation, with "" as the id when parsing produced no event
     * or id.
     */
    private fun loadEventFromExtras(jsonEvent: String?) {
        eventResult.value = EventResult.OnLoading
        val event =
            ZalneVanGson.getInstance().fromJson(jsonEvent, Event::class.java)
        marketingAnalyticsManager.trackViewItem(event?.id ?: "")
        when {
            event != null && event.id != null -> {
                previousGrouping = event.groupings
                launch(event)
            }
            else -> {
                eventResult.value = EventResult.OnError
            }
        }
    }

    /**
     * The groupings must be rebuilt and the filter lists refilled before OnExtendedEvent is
     * posted, so observers see the filter state ready.
     */
    fun updateUIWithData(data: EventPageData) {
        data.apply {
            updateGroupings(event?.groupings as MutableList<com.zalnevan.buy.event.domain.Grouping>?)
            setupDeliveryData(filterAttributes?.deliveryFilter)
            setupSeatFeatureData(filterAttributes?.seatFeatureFilter)
            // Reads eventPageData rather than data, which are the same object on the getData path.
            setBuyerMessage(eventPageData.event?.buyerMessages)
            eventResult.value = EventResult.OnExtendedEvent(data, eventId)
        }
    }

    /**
     * Appends a page at the current listingsNextIndexStart; a null result leaves listingsResult
     * unchanged.
     */
    fun fetchLoadMoreListing(eventId: String) {
        fetchListings(eventId) { listings ->
            listings?.let {
                listingsResult.value = ListingsResult.OnLoadMoreListingsLoaded(listings)
            }
        }
    }

    /**
     * Restarts paging at 0 for the new filters; updateAvailableSections is kept so observers know
     * whether to refresh the section list.
     */
    fun fetchFilteredListing(eventId: String, updateAvailableSections: Boolean) {
        listingsNextIndexStart = 0
        this.updateAvailableSections = updateAvailableSections

        fetchListings(eventId) { listings ->
            listings?.let {
                listingsResult.value = ListingsResult.OnFilteredListingsLoaded(listings)
            }
        }
    }

    fun isAdvisoryCurrencyEnable(): Boolean {
        return configDataStore.isShownAdvisoryCurrency()
    }

    /**
     * Converts from eventCurrency into the user's default currency; null passes through unchanged.
     */
    private fun getConvertedValue(value: BigDecimal?): BigDecimal? {
        return if (value != null) value.applyCurrencyConversion(
            getCurrencyConversion,
            eventCurrency,
            getDefaultCurrency!!()
        ) else null
    }

    /**
     * Converts back into eventCurrency; null passes through unchanged.
     */
    private fun getNonConvertedValue(value: BigDecimal?): BigDecimal? {
        return if (value != null) value.undoCurrencyConversion(
            getCurrencyConversion,
            eventCurrency
        ) else null
    }

    private fun getConvertedValue(value: FilterPrice?): FilterPrice? {
        return if (value != null) value.applyCurrencyConversion(
            getCurrencyConversion,
            eventCurrency,
            getDefaultCurrency!!()
        ) else null
    }

    private fun getNonConvertedValue(value: Listing?): Listing? {
        return if (value != null) value.undoCurrencyConversion(
            getCurrencyConversion,
            eventCurrency
        ) else null
    }

    /**
     * Converts the whole list to the default currency when shouldCurrencyConversionBeApplied is
     * true; a null list stays null.
     */
    fun convertToSelectedCurrency(value: List<Listing>?): List<Listing>? {
        return if (shouldCurrencyConversionBeApplied()) value?.let {
            value.applyCurrencyConversion(
                getCurrencyConversion,
                getDefaultCurrency
            )
        } else value
    }

    fun shouldHideMap(venueConfiguration: ExtendedVenueConfiguration): Boolean {
        return venueConfiguration.generalAdmissionOnly && venueConfiguration.showStaticMap()
    }

    /**
     * Relies on the listing's own conversion flag rather than the global check, so a listing that
     * was never converted is returned as is.
     */
    fun convertToEventCurrency(value: Listing): Listing? {
        return if (value.isCurrencyConversionApplied)
            getNonConvertedValue(value)
        else
            value
    }

    fun convertToEventCurrency(value: BigDecimal?): BigDecimal? {
        return if (shouldCurrencyConversionBeApplied()) getNonConvertedValue(value) else value
    }

    fun convertToSelectedCurrency(value: BigDecimal?): BigDecimal? {
        return if (shouldCurrencyConversionBeApplied()) getConvertedValue(value) else value
    }

    fun convertToSelectedCurrency(value: FilterPrice?): FilterPrice? {
        return if (shouldCurrencyConversionBeApplied()) getConvertedValue(value) else value
    }

    /**
     * True only when advisory currency is on, the default currency is non-blank, it differs from
     * the event currency, and a rate exists for the event currency. For example, EUR with a USD
     * default and a rate available gives true, while USD with a USD default gives false.
     */
    fun shouldCurrencyConversionBeApplied(): Boolean {
        return isAdvisoryCurrencyEnable() && !getDefaultCurrency().isNullOrBlank() && eventCurrency != getDefaultCurrency() && getCurrencyConversion.isCurrencyAvailable(
            eventCurrency
        )
    }

    // Send the event visit to Braze
    fun logBrazeVisitEvent(event: ExtendedEvent) {
        // Sends the event in its older model form together with the configured site id and country
        // code.
        eventLogHelper.trackEventBrazeVisitEvent(
            event.toOldEvent(),
            configDataStore.getSiteId(),
            configDataStore.getCountryCode(),
            errorReporter
        )
    }

    fun getDeliveryTypeDisplayName(deliveryMethod: AvailableDeliveryMethod): String? {
        // First look for deliveryTypeId which in some cases can localize the value.
        return DeliveryTypeEnum.getByDeliveryTypeOrNull(deliveryMethod.deliveryTypeId?.toIntOrNull())?.stringID?.let {
            // A deliveryTypeId that is not numeric becomes null here and falls through to the raw
            // display name.
            context.getString(it)
        } ?: run {
            // If by some reason we don't find a localized value match for deliveryTypeId, then we should use the raw one.
            deliveryMethod.deliveryMethodDisplayName
        }
    }

    fun isShownGoogleDisclaimer(): Boolean = googleSEMManager.isEventDisclaimerRequired()

    fun isShownListingScore(): Boolean = configDataStore.isShowTicketScore()

    /**
     * Keeps only the first message; a null or empty list leaves the earlier buyerMessage
     * unchanged.
     */
    private fun setBuyerMessage(buyerMessages: List<BuyerMessage>?) {
        buyerMessages?.let {
            for (message in it) {
                buyerMessage = message.message
                break
            }
        }
    }

    /**
     * Replaces the contents of the page-data list in place with id-only copies of
     * previousGrouping, so every grouping field other than the id is dropped.
     */
    private fun updateGroupings(groupings: MutableList<com.zalnevan.buy.event.domain.Grouping>?) {
        groupings?.apply {
            clear()
            val groupingWithoutName = previousGrouping.map { previousGrouping ->
                com.zalnevan.buy.event.domain.Grouping(
                    id = previousGrouping.id
                )
            }
            addAll(groupingWithoutName)
        }
    }

    /**
     * Returns the default currency while conversion applies and eventCurrency otherwise;
     * getSelectedCurrencyIcon maps this code to a flag resource.
     */
    fun getSelectedCurrencyCode(): String? {
        return if (shouldCurrencyConversionBeApplied()) {
            getDefaultCurrency()
        } else {
            eventCurrency
        }
    }

    fun getSelectedCurrencyIcon(): Int? =
        getSelectedCurrencyCode()?.let { currencyCode ->
            currencyFlagHelper.getCurrencyFlagRes(currencyCode)
        }

    /**
     * A null event or null attribute list gives false; otherwise it needs a single attribute that
     * matches name, status and value at once.
     */
    fun showLiabilityWaiver(): Boolean {
        return eventPageData.event?.dynamicAttributes?.any {
            (it.name == ID_LIABILITY_WAIVER &&
                    it.status == STATUS_ACTIVE &&
                    it.value == VALUE_TRUE)
        } ?: false
    }

    /**
     * Guard for callers before they touch the lateinit eventPageData.
     */
    fun isEventPageInitialized() = ::eventPageData.isInitialized

    /**
     * Restarts paging and posts loading states on both LiveData, so observers drop stale content
     * before a reload.
     */
    fun clearDataState() {
        listingsNextIndexStart = 0
        eventResult.value = EventResult.OnLoading
        listingsResult.value = ListingsResult.OnLoading
    }
}
