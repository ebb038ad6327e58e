/*
 * Shows a paged grid of events for one of two list kinds, chosen by an int argument, with an
 * optional date range passed in the arguments. onCreate reads the arguments, onCreateView builds
 * the grid and attaches an endless-scroll listener that asks for further pages, and onViewCreated
 * sets the toolbar title and starts observing the view model. Each fetch shows a progress dialog
 * that the observer dismisses on the next emission. Results are appended to a list that is held by
 * the fragment rather than the view, and the whole list is resubmitted to the adapter. Tapping an
 * event opens the event screen when it has tickets, otherwise a sold-out dialog.
 */
package com.zalnevan.explore.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalnevan.accountentry.authentication.AuthenticationCallback
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment
import com.zalnevan.core.models.Event
import com.zalnevan.core.models.dates.DateRange
import com.zalnevan.core.util.EventUtils
import com.zalnevan.explore.EventListSeeAllViewModel
import com.zalnevan.explore.ExploreUtilities
import com.zalnevan.explore.adapters.EventListExploreSeeAllAdapter
import com.zalnevan.favorites.FavoritesPrefs
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.views.EndlessRecyclerViewScrollListener
import com.zalnevan.uikit.views.ZalneVanProgressDialog
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.Date

class EventListExploreSeeAllFragment : ZalneVanFragment(), AuthenticationCallback, EventListExploreSeeAllAdapter.ItemClickListener {

    private lateinit var mSeeAllRecyclerView: RecyclerView
    private lateinit var mLayoutManager: GridLayoutManager

    /**
     * Holds every page received so far; because it outlives the view, setupViewModel treats a
     * non-empty list as a restored view.
     */
    private val mSubItemsList = mutableListOf<Event>()
    /**
     * Keeps its default dates unless both dates were passed in the arguments, and only the popular
     * request uses it.
     */
    private val mDateRange = DateRange()
    private val mSubItemsAdapter = EventListExploreSeeAllAdapter(this, SEE_ALL)

    private val exploreUtilities: ExploreUtilities = get()
    private val viewModel by viewModel<EventListSeeAllViewModel>()
    /**
     * Stays 0 when no arguments are given; any value other than the two list-type constants gets
     * no toolbar title and no request.
     */
    private var listType: Int = 0

    companion object {
        private const val MIN_ITEMS_BELOW_CURRENT_SCROLL_POSITION = 15
        private const val DATE_RANGE_STARTS = "dateRangeEvents"
        private const val DATE_RANGE_ENDS = "dateRangeEventsEnds"
        private const val LIST_TYPE = "listEventsType"
        private const val SEE_ALL = "see all"


        /**
         * The start and end dates are stored as separate entries, and onCreate copies them back
         * only when both are non-null.
         */
        fun newInstance(dateRange: DateRange, eventsListType: Int): EventListExploreSeeAllFragment {
            val fragment = EventListExploreSeeAllFragment()
            val args = Bundle()
            args.putSerializable(DATE_RANGE_STARTS, dateRange.startDate)
            args.putSerializable(DATE_RANGE_ENDS, dateRange.endDate)
            args.putInt(LIST_TYPE, eventsListType)
            fragment.arguments = args
            return fragment
        }

        const val LIST_TYPE_POPULAR = 1
        const val LIST_TYPE_PLANS_FOR_FUN = 2
    }

    /**
     * With all locations enabled, location and distance are both null, so the request is not
     * limited by place; otherwise both come from the saved preference. The page number becomes a
     * start offset through getStartValue and viewModel.limitRequest.
     */
    private fun fetchEvents(pageNumber: Int) {
        val allLocationsEnabled = LocationPreferenceManager.isAllLocationsEnabled()
        val location = if (allLocationsEnabled) { null } else {
            LocationPreferenceManager.getLocationPreference().latLng
        }
        val distance = if (allLocationsEnabled) { null } else {
            LocationPreferenceManager.getLocationPreference().radiusPreference.radius.toInt()
        }
        ZalneVanProgressDialog.getInstance().showDialog(fragContext)
        when (listType) {
            LIST_TYPE_POPULAR -> viewModel.getPopularEvents(location?.latitude,
                location?.longitude, distance, mDateRange, getStartValue(pageNumber, viewModel.limitRequest))
            // This request takes the all-locations flag itself and does not use mDateRange.
            LIST_TYPE_PLANS_FOR_FUN -> viewModel.getPlansForFunEvents(LocationPreferenceManager.isAllLocationsEnabled(),
                location?.latitude, location?.longitude, distance, getStartValue(pageNumber, viewModel.limitRequest))
        }

    }

    /**
     * Start offset for a page. With a limit of 20: page 0 gives 0, page 1 gives 20, page 2 gives
     * 40.
     */
    private fun getStartValue(pageNumber: Int, limitRequest: Int) = if (pageNumber > 0) pageNumber * limitRequest else 0

    /**
     * The listener passes its own page counter to fetchEvents, which turns it into a start offset.
     */
    private fun setupScrollListenerForPortrait(layoutManager: LinearLayoutManager) {
        mSeeAllRecyclerView.addOnScrollListener(object : EndlessRecyclerViewScrollListener(layoutManager, MIN_ITEMS_BELOW_CURRENT_SCROLL_POSITION) {
            override fun onLoadMore(page: Int, totalItemsCount: Int) {
                fetchEvents(page)
            }
        })
    }

    private fun setupViewModel() {
        // A recreated view finds the list already filled, so it must not fetch page 0 again or
        // re-add the cached value that the LiveData replays.
        val restoring = mSubItemsList.isNotEmpty()
        var skipCached = restoring
        viewModel.events.observe(viewLifecycleOwner, object : Observer<List<Event>?> {
            override fun onChanged(events: List<Event>?) {
                ZalneVanProgressDialog.getInstance().dismissDialog()
                // Each new result is appended to the accumulated list; the cached value replayed to
                // a recreated view is already in it. A null or empty page still dismisses the
                // dialog and re-submits the existing list.
                if (!events.isNullOrEmpty() && !skipCached) {
                    mSubItemsList.addAll(events)
                }
                // Only the first emission after a restore is skipped; every later page is
                // appended.
                skipCached = false
                mSubItemsAdapter.populateExploreItems(mSubItemsList)
            }
        })
        // On first creation page 0 is loaded here; later pages come only from the scroll listener.
        if (!restoring) {
            fetchEvents(0)
        }
    }

    /**
     * The column count comes from an integer resource, so the same code can show a single column
     * or a grid.
     */
    private fun setupViews(inflater: LayoutInflater, container: ViewGroup?): View {
        val rootView = inflater.inflate(R.layout.explore_see_all_event, container, false)
        mSeeAllRecyclerView = rootView.findViewById(R.id.explore_view_all_recycler)
        mLayoutManager = GridLayoutManager(fragContext,
            resources.getInteger(R.integer.explore_event_number_columns))
        // Column spacing is only added for multi-column layouts
        if (resources.getInteger(R.integer.explore_event_number_columns) != 1) {

            // The card spacing and start margin are passed to SpaceColumnDecoration along with the
            // column count.
            val arches = resources.getDimensionPixelSize(
                R.dimen.explore_v2_spacing_event_performer_cards)
            val marginStart = resources.getDimensionPixelSize(R.dimen.explore_event_see_all_start_margin)
            mSeeAllRecyclerView.addItemDecoration(
                SpaceColumnDecoration(
                    resources.getInteger(R.integer.explore_event_number_columns),
                    arches,
                    marginStart,
                    false))
        }

        return rootView
    }

    private fun showSoldOutDialog(event: Event) {
        val soldOutDialog = SoldOutSmallDialogFragment.newInstance(event)
        soldOutDialog.show(fragContext.supportFragmentManager,
            "SoldOutSmallDialogFragment.TAG")
    }

    /**
     * Only request code 1001 is forwarded to the adapter; any other code is ignored.
     */
    override fun onAuthenticationSucceeded(authRequestTypeCode: Int) {
        if (authRequestTypeCode == 1001) {
            mSubItemsAdapter.onAuthSuccess()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {

            // Both dates must be present, or mDateRange keeps its defaults.
            if (getSerializable(DATE_RANGE_STARTS) != null && getSerializable(DATE_RANGE_ENDS) != null) {
                mDateRange.startDate = getSerializable(DATE_RANGE_STARTS) as Date
                mDateRange.endDate = getSerializable(DATE_RANGE_ENDS) as Date
            }
            listType = getInt(LIST_TYPE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // setupViews must run first because it initializes the lateinit recycler view and layout
        // manager used on the next lines.
        val rootView = setupViews(inflater, container)
        mSeeAllRecyclerView.setHasFixedSize(true)
        mSeeAllRecyclerView.layoutManager = mLayoutManager
        mSeeAllRecyclerView.adapter = mSubItemsAdapter
        // A GridLayoutManager is a LinearLayoutManager, so the grid manager is accepted here.
        setupScrollListenerForPortrait(mLayoutManager)
        return rootView
    }

    override fun onItemClick(event: Event) {
        // EventUtils.isEventWithTickets alone decides whether the event screen opens or the
        // sold-out dialog is shown.
        if (EventUtils.isEventWithTickets(event)) {
            startActivity(EventActivity.newIntent(fragContext, event))
        } else {
            showSoldOutDialog(event)
        }
    }

    override fun onResume() {
        super.onResume()
        // When the shared flag is set, every row is rebound and the flag is cleared, so each
        // change causes one refresh.
        if (FavoritesPrefs.getFavoriteChanged()) {
            mSubItemsAdapter.notifyDataSetChanged()
            FavoritesPrefs.setFavoriteChanged(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (listType) {
            LIST_TYPE_POPULAR -> zalneVanActivity.setupToolbar(R.string.explore_popular_events)
            LIST_TYPE_PLANS_FOR_FUN -> zalneVanActivity.setupToolbar(R.string.explore_plans_for_fan)
        }
        // Observation uses viewLifecycleOwner, so it must start after the view exists, and it
        // stops when the view is destroyed.
        setupViewModel()
    }
}
