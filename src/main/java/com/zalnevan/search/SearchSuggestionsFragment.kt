/*
 * Turns typed or spoken search text into one list of performer, venue and event suggestions, with
 * a row of removable recent-search tags above it. Each change from the search bar updates the
 * query held here and in the view model. The view model then fetches suggestions using the saved
 * date filter and location. Its response LiveData rebuilds each section and the shared
 * MergeAdapter. Throttled list clicks go to the view model, and its navigation LiveData decides
 * which screen opens. In sell mode the performer and venue sections are never built, and picking
 * an event first fetches extended event data before the listing overview opens.
 */
package com.zalnevan.search

import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.commonsware.cwac.merge.MergeAdapter
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.zalnevan.accountentry.authentication.AuthenticationCallback
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment
import com.zalnevan.core.PreferenceManager
import com.zalnevan.core.localization.LocalizationConfigurationHelper
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.EventUtils
import com.zalnevan.core.util.getVoiceInputIntent
import com.zalnevan.core.util.isSafeToUse
import com.zalnevan.explore.performers.PerformerListFragment
import com.zalnevan.explore.venues.VenueListFragment
import com.zalnevan.explore.views.FlowLayout
import com.zalnevan.features.advisorycurrency.view.registerForCurrencyChangeBroadcast
import com.zalnevan.home.HomeNavigationManager
import com.zalnevan.inventory.InventoryUtils
import com.zalnevan.inventory.api.GetSearchSuggestionResp
import com.zalnevan.inventory.models.LocationRequestData
import com.zalnevan.landings.LandingActivity
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.search.adapters.PerformerSuggestionAdapter
import com.zalnevan.search.adapters.ResultsAdapter
import com.zalnevan.search.adapters.VenueSuggestionAdapter
import com.zalnevan.sell.views.main.ListingOverviewActivity
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.OnSingleClickListener
import com.zalnevan.uikit.utils.ViewUtils
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import com.zalnevan.uikit.views.ZalneVanSearchBar
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Shows search suggestions (performers, venues and events) and recent searches for the typed query.
 */
open class SearchSuggestionsFragment: ZalneVanFragment(), AuthenticationCallback {

    companion object {
        @JvmStatic
        fun newInstance(forceUseMic: Boolean, redirectToSell: Boolean): SearchSuggestionsFragment {
            val fragment = SearchSuggestionsFragment()
            val args = Bundle()
            args.putBoolean(ARG_REDIRECT_TO_SELL, redirectToSell)
            args.putBoolean(ARG_FORCE_USE_MIC, forceUseMic)
            fragment.arguments = args
            return fragment
        }

        /**
         * Distance units sent with a location request when a radius is set. Miles are used when
         * the localization configuration asks for miles, otherwise kilometres.
         */
        protected const val DEFAULT_KM_UNITS = "km"
        protected const val DEFAULT_MI_UNITS = "mi"
        /**
         * Threshold for a section's "see all" link, which shows once the count reaches 3. Also
         * used as the starting capacity of the empty lists that clear an adapter.
         */
        private const val LIMIT_ITEMS = 3
        /**
         * Matched in onActivityResult to recognise the result of the voice input activity started
         * by requestMicSearch.
         */
        protected const val VOICE_INPUT_REQUEST_CODE = 100
        /**
         * Milliseconds to wait after the view is built before opening the soft keyboard. This
         * gives the layout listener time to record a keyboard that is already up.
         */
        protected const val DELAY_OPEN_SOFTKEYBOARD = 250L

        /**
         * Compared with a performer's type to choose the landing page variant. Any other type
         * falls back to the default variant.
         */
        protected const val PERFORMER_TYPE_GROUPING = "grouping"
        protected const val PERFORMER_TYPE_CATEGORY = "category"
        /**
         * Argument keys written by newInstance and read in onCreateView.
         */
        protected const val ARG_REDIRECT_TO_SELL = "redirect_to_sell"
        protected const val ARG_FORCE_USE_MIC = "force_use_mic"
    }

    // callbacks
    private var searchHost: SearchHost? = null

    // views & adapters
    protected lateinit var suggestionsListView: ListView
    /**
     * Header views created in setupSectionViews. The performer and venue headers and their links
     * are never initialized in sell mode, so every use of them sits behind showPerformers or
     * showVenues.
     */
    private lateinit var performersSectionView: View
    protected lateinit var venuesSectionView: View
    protected lateinit var eventsSectionView: View
    private lateinit var seeAllPerformersView: TextView
    private lateinit var seeAllVenuesView: TextView
    private lateinit var seeAllEventsView: TextView
    protected lateinit var searchCardView: ZalneVanSearchBar
    private lateinit var performersAdapter: PerformerSuggestionAdapter
    protected lateinit var venuesAdapter: VenueSuggestionAdapter
    protected lateinit var eventsAdapter: ResultsAdapter
    protected lateinit var mergeAdapter: MergeAdapter
    protected lateinit var flowLayout: FlowLayout
    protected lateinit var noResultsView: LinearLayout
    protected lateinit var recentSearchesContainer: LinearLayout
    /**
     * Nullable, so a layout without this id leaves it null. setupSellView only touches it through
     * a safe call.
     */
    private var viewSellDisclaimer: TextView? = null

    // other variables
    private var query = ""
    /**
     * Set in registerBroadcastReceivers. It is unregistered in onActivityCreated before
     * re-registering, and again in onDestroy.
     */
    private var currencyChangeReceiver: BroadcastReceiver? = null
    private lateinit var voiceInputIntent: Intent
    /**
     * Written by the global layout listener from setupViewTreeObserver. The delayed keyboard
     * opener reads it so it does not ask for a keyboard that is already showing.
     */
    private var isKeyboardShowing = false
    /**
     * Copied from the arguments in onCreateView. It picks the sell layout, hides the performer and
     * venue sections, and sends event choices into the listing flow instead of the event page.
     */
    private var redirectToSell = false
    private var forceUseMic = false
    private var showVenues = true
    private var showPerformers = true
    /**
     * Set only when an event is chosen in sell mode. The extended-event observer and its retry
     * read it, so they rely on that choice having happened first.
     */
    private lateinit var listingSelectedEvent: Event

    /**
     * Holds the search-input and list-click subscriptions until onDestroy disposes them.
     */
    private val disposable = CompositeDisposable()
    private val preferenceManager: PreferenceManager by inject()
    private val viewModel: SearchSuggestionsViewModel by inject()

    /**
     * Returns null when all locations are enabled. Otherwise it returns the saved coordinates,
     * adding radius and units when the radius is non-zero. The radius is truncated to an int
     * first: a saved 25.7 is sent as 25.0, and any radius under 1 counts as zero, so only
     * coordinates are sent.
     */
    private fun getLocationData(): LocationRequestData? {
        return if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            val latLng = LocationPreferenceManager.getLocationPreference().latLng
            val radius = LocationPreferenceManager.getLocationPreference().radiusPreference.radius.toInt()

            //if there is no radius, then use latitude and longitude
            if (radius == 0) LocationRequestData(latLng.latitude, latLng.longitude)
            else {

                //if there is a radius, use that
                val units =  if (LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance()) DEFAULT_MI_UNITS else DEFAULT_KM_UNITS

                // For example, radius 25 with miles configured becomes LocationRequestData(lat,
                // lng, 25.0f, "mi").
                LocationRequestData(
                    latLng.latitude,
                    latLng.longitude,
                    radius.toFloat(),
                    units
                )
            }
        } else {
            null
        }
    }

    /**
     * A null id does nothing. Otherwise the progress dialog shown here stays up until the
     * extendedEventDetailsResp observer dismisses it.
     */
    private fun makeExtendedEventDataRequest(eventId: String?) {
        if (eventId != null) {
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext())
            viewModel.makeExtendedEventDataRequest(eventId)
        }
    }

    /**
     * This will force the three adapters to be updated and let the listener know that something changed
     * Note that this does not make a call to the backend
     */
    private fun refreshAdapters() {
        // The isInitialized checks let this run without throwing before setupListAdapters has
        // built the adapters.
        if (::performersAdapter.isInitialized) {
            performersAdapter.refreshFavorites()
        }

        if (::venuesAdapter.isInitialized) {
            venuesAdapter.refreshFavorites()
        }

        if (::eventsAdapter.isInitialized) {
            eventsAdapter.refreshFavorites()
        }

        if (::mergeAdapter.isInitialized) {
            mergeAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Starts the view model's follows fetch. It is called once from onActivityCreated.
     */
    private fun refreshFollowsCache() {
        viewModel.getFollows()
    }

    /**
     * Requests suggestions for viewModel.query rather than the local field, so the input callback
     * must set the view model's copy first. Stored filter dates use 0 for unset. Start and end
     * both set sends two dates, start alone sends one, and an end date without a start is ignored,
     * so no dates are sent.
     */
    private fun refreshSuggestions() {
        val locationRequest = getLocationData()
        val startDate = preferenceManager.getEventListFilterStartDate()
        if(startDate != 0L) {
            val endDate = preferenceManager.getEventListFilterEndDate()
            if(endDate != 0L) {
                viewModel.getSearchSuggestions(viewModel.query, arrayOf(Date(startDate), Date(endDate)), locationRequest)
            } else {
                viewModel.getSearchSuggestions(viewModel.query, arrayOf(Date(startDate)), locationRequest)
            }
        } else {
            viewModel.getSearchSuggestions(viewModel.query, arrayOf(), locationRequest)
        }
    }

    /**
     * Every currency change runs refreshSuggestions again for the current query.
     */
    private fun registerBroadcastReceivers() {
        val context = this.requireContext()
        currencyChangeReceiver = context.registerForCurrencyChangeBroadcast {
            refreshSuggestions()
        }
    }

    /**
     * Rebuilds the intent on every request. The result comes back to onActivityResult under
     * VOICE_INPUT_REQUEST_CODE.
     */
    private fun requestMicSearch() {
        setupVoiceInputIntent()
        startActivityForResult(voiceInputIntent, VOICE_INPUT_REQUEST_CODE)
        ViewUtils.hideSoftKeyboard(context)
    }

    /**
     * Called from onCreate with the fragment as lifecycle owner. All three observers are therefore
     * registered once per fragment instance, before any view exists, and LiveData drops them when
     * the fragment is destroyed.
     */
    private fun setObservers() {
        viewModel.navigation.observe(this){ data ->
            getContext()?.let { context ->
                when (data) {
                    is SearchSuggestionNavigationData.ToEventPageOrListing -> {
                        val event = data.event
                        // Outside sell mode, an event with tickets opens the event page and one
                        // without tickets shows the sold-out dialog. In sell mode the event is
                        // stored and its extended data requested, and the extendedEventDetailsResp
                        // observer continues the flow.
                        if (!redirectToSell) {
                            if (EventUtils.isEventWithTickets(event)) {
                                startActivity(EventActivity.newIntent(context, event))
                            } else {
                                showSoldOutDialog(event)
                            }
                        } else {
                            //go to listing flow overview
                            listingSelectedEvent = event
                            makeExtendedEventDataRequest(listingSelectedEvent.id)
                        }
                    }
                    is SearchSuggestionNavigationData.ToVenueLandingPage -> {
                        // Venue and performer choices are saved as recent searches before their
                        // landing page opens.
                        saveRecentSearch(data.venue.name)
                        startActivity(LandingActivity.newIntent(context, 1, data.venue.id))
                    }
                    is SearchSuggestionNavigationData.ToPerformerLandingPage -> {
                        val performer = data.performer
                        saveRecentSearch(performer.name)
                        // The performer's type picks which landing variant is passed to
                        // LandingActivity: category, grouping, or anything else.
                        when {
                            TextUtils.equals(performer.type, PERFORMER_TYPE_CATEGORY) ->
                                startActivity(LandingActivity.newIntent(context, 3, performer.id, redirectToSell))
                            TextUtils.equals(performer.type, PERFORMER_TYPE_GROUPING) ->
                                startActivity(LandingActivity.newIntent(context, 2, performer.id, redirectToSell))
                            else ->
                                startActivity(LandingActivity.newIntent(context, 0, performer.id, redirectToSell))
                        }
                    }
                }
            }
        }

        // Each response first updates the empty-results state, then rebuilds every section. A
        // single notifyDataSetChanged then makes the merged list pick up the new items and header
        // active flags. Last, the shown items are logged along with the sell flag.
        viewModel.searchSuggestionResp.observe(this){ resp ->
            setupResultsView(resp!!)
            setupPerformersView(resp)
            setupVenuesView(resp)
            setupEventsView(resp)
            mergeAdapter.notifyDataSetChanged()
            viewModel.logSearchBarItems(redirectToSell, resp)
        }

        // First dismisses the dialog shown by makeExtendedEventDataRequest. If the event may not
        // be listed on mobile, an alert appears and the handler stops. Otherwise the listing
        // overview opens for listingSelectedEvent, passing whether the venue configuration is
        // general-admission-only, the seller messages and the current activity intent.
        viewModel.extendedEventDetailsResp.observe(this) {
            ZalneVanProgressDialog.getInstance().dismissDialog()
            if (it != null && it.event != null) {
                if (!EventUtils.isMobileListingAllowedForEvent(it.event)) {
                    ZalneVanAlertDialog.Builder(getFragContext())
                        .message(com.zalnevan.sell.R.string.listing_overview_need_to_go_to_website)
                        .cancellable(true)
                        .positive(com.zalnevan.core.R.string.global_ok, null)
                        .show()
                    return@observe
                }
                getFragContext().startActivity(ListingOverviewActivity.newIntent(getFragContext(), listingSelectedEvent, InventoryUtils.isGeneralAdmissionOnlyEvent(it.venueConfiguration), it.event.sellerMessages, getFragContext().intent))
            } else {
                // most error cases will hit here
                showRetryErrorDialog(ZalneVanAlertDialog.OnClickListener { _, _ -> makeExtendedEventDataRequest(listingSelectedEvent.id) })
            }
        }

    }

    /**
     * Events are filtered and given groupings first. A positive total activates the header,
     * converts currency when the view model requires it, and shows "see all" once the returned
     * list (not the total) holds 3 or more; INVISIBLE keeps the link's space. A zero total clears
     * the adapter and removes the header and link from the list.
     */
    private fun setupEventsView(searchResponse: GetSearchSuggestionResp) {
        val events = updateGroupings(searchResponse)

        if (searchResponse.totalEventsFound > 0) {
            eventsSectionView.visibility = View.VISIBLE
            mergeAdapter.setActive(eventsSectionView, true)

            if (viewModel.shouldApplyCurrencyConversion()) {
                viewModel.applyCurrencyConversion(events)
            }
            eventsAdapter.setItems(events)

            if (events.size >= LIMIT_ITEMS) {
                seeAllEventsView.visibility = View.VISIBLE
            } else {
                seeAllEventsView.visibility = View.INVISIBLE
            }
        } else {
            eventsAdapter.setItems(ArrayList(LIMIT_ITEMS))

            eventsSectionView.visibility = View.GONE
            mergeAdapter.setActive(eventsSectionView, false)

            seeAllEventsView.visibility = View.GONE
        }
        eventsAdapter.notifyDataSetChanged()
    }

    /**
     * In mic mode the voice prompt opens straight away. Otherwise, after 250 ms the keyboard opens
     * unless the layout listener has already seen it. lifecycleScope cancels the wait if the
     * fragment is destroyed first.
     */
    private fun setupMicOrKeyboard() {
        if (forceUseMic) {
            requestMicSearch()
        } else {
            lifecycleScope.launch {
                delay(DELAY_OPEN_SOFTKEYBOARD)
                if (!isKeyboardShowing) {
                    ViewUtils.showSoftKeyboard(getFragContext())
                }
            }
        }
    }

    /**
     * Does nothing in sell mode, where the section was never built. With results, it activates the
     * header and shows "see all" once the total reaches 3 (a total of 2 hides it, 3 shows it),
     * copying that flag into the view model. With no results, it clears the adapter and
     * deactivates the header.
     */
    private fun setupPerformersView(searchResponse: GetSearchSuggestionResp) {
        if (showPerformers) {
            if (searchResponse.totalPerformersFound > 0) {
                performersSectionView.visibility = View.VISIBLE
                mergeAdapter.setActive(performersSectionView, true)

                performersAdapter.setItems(searchResponse.performers)

                if (searchResponse.totalPerformersFound >= LIMIT_ITEMS) {
                    viewModel.seeAllPerformerVisible = true
                    seeAllPerformersView.visibility = View.VISIBLE
                } else {
                    viewModel.seeAllPerformerVisible = false
                    seeAllPerformersView.visibility = View.GONE
                }
            } else {
                performersAdapter.setItems(ArrayList(LIMIT_ITEMS))

                viewModel.seeAllPerformerVisible = false
                seeAllPerformersView.visibility = View.GONE

                performersSectionView.visibility = View.GONE
                mergeAdapter.setActive(performersSectionView, false)
            }

            performersAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds every tag from the stored entries, in reverse of their stored order. Each inflate
     * attaches to flowLayout and removeAllViews ran first, so the row just added is child i. Runs
     * from onActivityCreated and after every saveRecentSearch.
     */
    private fun setupRecentSearchTags() {
        flowLayout.removeAllViews()
        val recentlySearchedEntries = preferenceManager.getRecentlySearchedEntries()
        val tempList = LinkedList(recentlySearchedEntries)
        tempList.reverse()

        // Clicking a tag puts its text into the search bar and saves it again as a recent search,
        // which rebuilds all tags.
        val chosenRecentSearchClickListener = View.OnClickListener { v ->
            val child = (v as ViewGroup).getChildAt(0) as TextView
            val query = child.getText().toString()
            searchCardView.updateQuery(query)
            saveRecentSearch(child.getText().toString())
        }
        // The close icon carries its term in its tag. The entry is removed from storage and only
        // its own row is dropped, without rebuilding the other tags.
        val onCloseIconClickListener = View.OnClickListener { v ->
            val query = v.getTag() as String
            preferenceManager.removeFromRecentlySearched(query)
            val viewFlowContainer = v.getParent() as ViewGroup
            flowLayout.removeView(viewFlowContainer)
        }

        for (i in tempList.indices) {
            LayoutInflater
                .from(getFragContext())
                .inflate(R.layout.search_recent_row, flowLayout, true)
            val row = flowLayout.getChildAt(i) as ViewGroup
            val view = row.findViewById(R.id.key_term) as TextView
            val close = row.findViewById(R.id.close_btn) as ImageView

            // Posted so the width is read after layout. On a 1080 px wide screen, each term is
            // capped at 810 px.
            flowLayout.post {
                val screenWidth = ViewUtils.getScreenWidth(getZalneVanActivity())
                val maxWidth = (screenWidth * .75).toInt()
                view.setMaxWidth(maxWidth)
            }

            val recentItem = tempList[i]
            view.setText(recentItem)

            row.setOnClickListener(chosenRecentSearchClickListener)
            close.setOnClickListener(onCloseIconClickListener)
            close.tag = recentItem
        }

        // Keeps the recent list hidden when a rebuild happens while text is in the bar.
        if (query.isNotEmpty()) recentSearchesContainer.visibility = View.GONE
    }

    /**
     * "No results" shows only when all three totals are zero and the query is non-empty. Otherwise
     * it is hidden, and the list is shown only for a non-empty query, so an empty bar keeps recent
     * searches in front.
     */
    private fun setupResultsView(searchResponse: GetSearchSuggestionResp) {
        if (searchResponse.totalPerformersFound == 0
            && searchResponse.totalVenuesFound == 0
            && searchResponse.totalEventsFound == 0
            && query.isNotEmpty()
        ) {
            noResultsView.visibility = View.VISIBLE
            suggestionsListView.visibility = View.GONE
        } else {
            noResultsView.visibility = View.GONE
            if (query.isNotEmpty()) suggestionsListView.visibility = View.VISIBLE
        }
    }

    /**
     * Not cancellable, so the user must choose. OK finishes the host activity, and the negative
     * button runs the given retry listener.
     */
    private fun showRetryErrorDialog(retryListener: ZalneVanAlertDialog.OnClickListener) {
        ZalneVanAlertDialog.Builder(getFragContext())
            .message(com.zalnevan.core.R.string.global_backend_error_try_later)
            .cancellable(false)
            .positive(
                com.zalnevan.core.R.string.global_ok
            ) { _, _ -> getFragContext().finish() }
            .negative(
                com.zalnevan.core.R.string.global_alert_dialog_retry, retryListener
            )
            .show()
    }

    private fun showSoldOutDialog(event: Event) {
        SoldOutSmallDialogFragment.newInstance(event)
            .show(getFragContext().supportFragmentManager, "SoldOutSmallDialogFragment.TAG")
    }

    /**
     * In sell mode the disclaimer, if the layout has one, is made visible. Otherwise it keeps its
     * visibility from the layout.
     */
    private fun setupSellView() {
        if(redirectToSell) {
            viewSellDisclaimer?.visibility = View.VISIBLE
        }
    }

    private fun setupVoiceInputIntent() {
        val activity = requireActivity()
        voiceInputIntent = activity.getVoiceInputIntent()
    }

    /**
     * Treats a gap below the visible frame larger than 15% of the root height as the soft
     * keyboard. For example, root 2000 px and visible bottom 1200 px give a gap of 800, which
     * exceeds 300, so isKeyboardShowing becomes true; a gap of 100 sets it back to false.
     */
    private fun setupViewTreeObserver(view: View) {
        view.viewTreeObserver.addOnGlobalLayoutListener {
            // detect if keyboard is being displayed
            val visibleRect = Rect()
            view.getWindowVisibleDisplayFrame(visibleRect)
            val bottomPadding = view.rootView.height - visibleRect.bottom
            if (bottomPadding > view.rootView.height * 0.15) {
                if (!isKeyboardShowing) isKeyboardShowing = true
            } else {
                if (isKeyboardShowing) {
                    isKeyboardShowing = false
                }
            }
        }
    }

    /**
     * Same pattern as setupPerformersView: skipped in sell mode, the header is active with
     * results, "see all" shows from a total of 3, and the adapter is cleared when there are none.
     */
    private fun setupVenuesView(searchResponse: GetSearchSuggestionResp) {
        if (showVenues) {
            if (searchResponse.totalVenuesFound > 0) {
                venuesSectionView.visibility = View.VISIBLE
                mergeAdapter.setActive(venuesSectionView, true)

                venuesAdapter.setItems(searchResponse.venues)

                if (searchResponse.totalVenuesFound >= LIMIT_ITEMS) {
                    viewModel.seeAllVenueVisible = true
                    seeAllVenuesView.visibility = View.VISIBLE
                } else {
                    viewModel.seeAllVenueVisible = false
                    seeAllVenuesView.visibility = View.GONE
                }
            } else {
                venuesAdapter.setItems(ArrayList(LIMIT_ITEMS))

                venuesSectionView.visibility = View.GONE
                mergeAdapter.setActive(venuesSectionView, false)

                viewModel.seeAllVenueVisible = false
                seeAllVenuesView.visibility = View.GONE
            }

            venuesAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Drops null events. For each event with no groupings but with ancestors, it copies the
     * ancestors' groupings onto that same event object, so the list handed to the adapter carries
     * them.
     */
    private fun updateGroupings(searchResponse: GetSearchSuggestionResp): List<Event> {
        val events = searchResponse.events.filterNotNull()
        for (event in events) {
            if (event.groupings.isEmpty() && event.ancestors != null) {
                event.groupings = event.ancestors!!.groupings
            }
        }
        return events
    }

    /**
     * The safe call makes this a no-op before the first registration.
     */
    private fun unregisterBroadcastReceiver() {
        currencyChangeReceiver?.let {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
        }
    }

    /**
     * Unregistering before registering keeps a single currency receiver if this runs again for the
     * same fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupRecentSearchTags()
        refreshFollowsCache()
        unregisterBroadcastReceiver()
        registerBroadcastReceivers()
    }

    /**
     * Only a successful voice result is handled here. The spoken text, which may be null and is
     * then ignored by saveRecentSearch, is stored, and the full-screen results open directly
     * rather than through searchHost.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        if (resultCode == Activity.RESULT_OK && requestCode == VOICE_INPUT_REQUEST_CODE) {
            val query = data?.getStringExtra(SearchManager.QUERY)
            saveRecentSearch(query)
            HomeNavigationManager.openContentFullScreen(
                getFragContext(), SearchResultsFragment.newInstance(query, redirectToSell))
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The host is kept only when the context implements SearchHost. Otherwise searchHost stays
     * null and every call through it does nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SearchHost) {
            searchHost = context
        }
    }

    /**
     * Only code 1001 is handled here; it tells all three adapters that authentication succeeded.
     */
    override fun onAuthenticationSucceeded(authRequestTypeCode: Int) {
        if (authRequestTypeCode == 1001) {
            performersAdapter.onAuthSuccess()
            venuesAdapter.onAuthSuccess()
            eventsAdapter.onAuthSuccess()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setObservers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The flags are read here, before onViewCreated, because setupSectionViews and
        // setupListAdapters depend on showPerformers and showVenues. Sell mode turns both off and
        // inflates the sell layout.
        forceUseMic = requireArguments().getBoolean(ARG_FORCE_USE_MIC, false)
        redirectToSell = requireArguments().getBoolean(ARG_REDIRECT_TO_SELL, false)
        showVenues = !redirectToSell
        showPerformers = !redirectToSell
        viewModel.redirectToSell = redirectToSell

        return inflater.inflate(
            if(redirectToSell) R.layout.fragment_search_suggestions_sell else R.layout.fragment_search_suggestions,
            container,
            false
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the search-input and list-click subscriptions.
        disposable.dispose()
        unregisterBroadcastReceiver()
    }

    override fun onPause() {
        super.onPause()
        ViewUtils.hideSoftKeyboard(getFragContext())
    }

    override fun onResume() {
        super.onResume()
        // Re-applies favorite state in all adapters each time the fragment resumes, without
        // requesting new suggestions.
        refreshAdapters()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        //initialize views
        suggestionsListView = view.findViewById(R.id.suggestions_listview)
        noResultsView = view.findViewById(R.id.no_results_view)
        recentSearchesContainer = view.findViewById(R.id.recent_searches_container)
        flowLayout = view.findViewById(R.id.recent_searches)
        searchCardView = view.findViewById(R.id.suggestions_search_bar)
        viewSellDisclaimer = view.findViewById(R.id.view_sell_disclaimer)

        // The order matters. Headers must exist before setupListAdapters adds them to the
        // MergeAdapter, and that adapter must exist before setupSuggestionsListView attaches it.
        // The keyboard-or-mic step runs last, after the layout listener is installed.
        setupSearchCard()
        setupSectionViews()
        setupListAdapters()
        setupSuggestionsListView()
        setupViewTreeObserver(view)
        setupSellView()

        setupMicOrKeyboard()
    }

    /**
     * A null query is ignored. Otherwise the term is stored and the tags rebuilt to include it.
     */
    protected fun saveRecentSearch(query: String?) {
        query?.let {
            preferenceManager.addToRecentlySearched(it)
            setupRecentSearchTags()
        }
    }

    /**
     * Builds the merged list in a fixed order: performers, venues, events, each header followed by
     * its adapter. Headers start inactive until a response with results activates them. In sell
     * mode only the events section is added.
     */
    protected open fun setupListAdapters() {
        mergeAdapter = MergeAdapter()

        performersAdapter = PerformerSuggestionAdapter(getFragContext())
        performersAdapter.setPerformerViewType(PerformerSuggestionAdapter.PerformerViewType.SEARCH)
        venuesAdapter = VenueSuggestionAdapter(getFragContext(), this)
        venuesAdapter.setVenueTypeView(VenueSuggestionAdapter.VenueItemType.SEARCH)
        eventsAdapter = ResultsAdapter(null, this, false)
        eventsAdapter.setEventViewType(ResultsAdapter.EventViewType.SEARCH)

        if (showPerformers) {
            mergeAdapter.addView(performersSectionView, true)
            mergeAdapter.setActive(performersSectionView, false)
            mergeAdapter.addAdapter(performersAdapter)
        }

        if (showVenues) {
            mergeAdapter.addView(venuesSectionView, true)
            mergeAdapter.setActive(venuesSectionView, false)
            mergeAdapter.addAdapter(venuesAdapter)
        }

        mergeAdapter.addView(eventsSectionView, true)
        mergeAdapter.setActive(eventsSectionView, false)
        mergeAdapter.addAdapter(eventsAdapter)
    }

    /**
     * The search button goes back. Voice input is enabled only when isSafeToUse accepts the
     * intent. A submitted query is saved and then opened through searchHost.
     */
    protected open fun setupSearchCard() {
        searchCardView.apply {
            searchButtonInteraction = object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    getFragContext().onBackPressed()
                }
            }
            setupVoiceInputIntent()
            setVoiceInputEnabled(voiceInputIntent.isSafeToUse(requireContext()))
            micButtonInteraction = object : OnSingleClickListener() {
                override fun onSingleClick(v: View) {
                    requestMicSearch()
                }
            }
            queryEnteredListener = object : ZalneVanSearchBar.QueryEnteredListener {
                override fun onQueryEntered(query: String) {
                    saveRecentSearch(query)
                    searchHost?.openSearchResults(query, false, redirectToSell)
                }
            }
            suggestionsShownCallback = object : ZalneVanSearchBar.SuggestionShownCallback {
                override fun areSuggestionsShown(): Boolean {
                    return !mergeAdapter.isEmpty
                }

            }
            // Each input value updates both copies of the query before refreshSuggestions, which
            // reads the view model's copy. Empty text shows recent searches and hides the list and
            // "no results". Any other text hides recent searches and requests suggestions.
            disposable.add(
                observeInput {
                    this@SearchSuggestionsFragment.query = it
                    viewModel.query = this@SearchSuggestionsFragment.query
                    if (it.isEmpty()) {
                        recentSearchesContainer.visibility = View.VISIBLE
                        noResultsView.visibility = View.GONE
                        suggestionsListView.visibility = View.GONE
                    } else {
                        recentSearchesContainer.visibility = View.GONE
                        suggestionsListView.visibility = View.VISIBLE
                        refreshSuggestions()
                    }
                }
            )
        }
    }

    /**
     * All three headers come from one layout and are inflated without a parent, since the
     * MergeAdapter places them in the list. Each "see all" reads query at click time, so it always
     * uses the current text. The performer and venue headers are built only outside sell mode.
     */
    @SuppressLint("InflateParams")
    protected open fun setupSectionViews() {
        val layoutInflater = LayoutInflater.from(getFragContext())

        if(showPerformers) {
            // init performers section
            performersSectionView = layoutInflater.inflate(R.layout.search_section_title, null)
            performersSectionView.visibility = View.GONE

            seeAllPerformersView = performersSectionView.findViewById(R.id.section_see_all_text)
            seeAllPerformersView.setText(R.string.search_suggestion_see_all_performers)
            seeAllPerformersView.visibility = View.GONE
            seeAllPerformersView.setOnClickListener {
                HomeNavigationManager.openContentFullScreen(
                    getFragContext(), PerformerListFragment.newInstance(query, redirectToSell))
            }

            val performersTitle =
                resources.getString(R.string.search_suggestions_performers_section_title)
            (performersSectionView.findViewById(R.id.section_title_text) as TextView).text =
                performersTitle
        }

        if(showVenues) {
            // init venues section
            venuesSectionView = layoutInflater.inflate(R.layout.search_section_title, null)
            venuesSectionView.visibility = View.GONE

            seeAllVenuesView = venuesSectionView.findViewById(R.id.section_see_all_text)
            seeAllVenuesView.text = getString(R.string.search_suggestion_see_all_performers)
            seeAllVenuesView.visibility = View.GONE
            seeAllVenuesView.setOnClickListener {
                HomeNavigationManager.openContentFullScreen(
                    getFragContext(),
                    VenueListFragment.newInstance(query)
                )
            }

            val venuesTitle = resources.getString(R.string.ab_title_venues)
            (venuesSectionView.findViewById(R.id.section_title_text) as TextView).text = venuesTitle
        }

        // init events section
        eventsSectionView = layoutInflater.inflate(R.layout.search_section_title, null)
        eventsSectionView.visibility = View.GONE

        seeAllEventsView = eventsSectionView.findViewById(R.id.section_see_all_text)
        seeAllEventsView.setText(R.string.search_suggestion_see_all_performers)
        seeAllEventsView.visibility = View.GONE
        seeAllEventsView.setOnClickListener {
            searchHost?.openSearchResults(query, true, redirectToSell)
        }

        val eventsTitle =
            resources.getString(R.string.search_suggestions_events_section_title)
        (eventsSectionView.findViewById(R.id.section_title_text) as TextView).text = eventsTitle
    }

    @SuppressLint("ClickableViewAccessibility")
    protected open fun setupSuggestionsListView() {
        suggestionsListView.adapter = mergeAdapter
        // Hides the keyboard on any touch. Returning false leaves scrolling and clicks to the
        // list.
        suggestionsListView.setOnTouchListener { view, event ->
            ViewUtils.hideSoftKeyboard(getFragContext())
            false
        }

        // item clicks, throttled so a double tap opens only one page
        val observable = RxAdapterView.itemClicks(suggestionsListView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())

        disposable.add(
                observable.subscribe {
                    // The position indexes the merged list, headers included, and
                    // mergeAdapter.getItem resolves it before the view model handles the click.
                    viewModel.onItemClicked(mergeAdapter.getItem(it), it)
                }
        )

        // Shows the list straight away when a query is already held at setup.
        if (query.isNotEmpty()) suggestionsListView.visibility = View.VISIBLE
    }
}
