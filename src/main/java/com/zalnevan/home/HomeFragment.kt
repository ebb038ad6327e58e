/*
 * Shows the home feed of events in a single-column list with pull-to-refresh, a search bar, date
 * and location filters, and an optional advisory currency button. Loading goes through the view
 * model: onActivityCreated and refreshData call getHomeItems with the stored location preference
 * and the header filter dates, and the adapter's pagination callback calls getMoreEvents. The
 * resulting HomeItemsStatus updates drive the spinner, the adapter and the empty view. RxBus
 * events for location, date and favorites changes, the currency change broadcast and the error
 * dialog's retry all lead into refreshData or the spinner. Bus subscriptions and the receiver live
 * from onCreate to onDestroy, while view references and observers are bound in onViewCreated and
 * follow the view.
 */
package com.zalnevan.home

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.zalnevan.architecture.NetworkDataBridge
import com.zalnevan.architecture.ZalneVanFragment
import com.zalnevan.architecture.rx.RxBus
import com.zalnevan.buy.event.EventActivity
import com.zalnevan.core.models.Event
import com.zalnevan.core.util.isVoiceInputSupported
import com.zalnevan.favorites.events.UserFavoritesFetchFailedEvent
import com.zalnevan.favorites.events.UserFavoritesFetchedEvent
import com.zalnevan.favorites.events.UserFavoritesFetchingEvent
import com.zalnevan.features.advisorycurrency.view.registerForCurrencyChangeBroadcast
import com.zalnevan.features.advisorycurrency.view.FRAGMENT_RESULT_CURRENCY_SETTING_ERROR_CODE
import com.zalnevan.features.advisorycurrency.view.FRAGMENT_RESULT_INVALID_CURRENCIES_ERROR_CODE
import com.zalnevan.features.advisorycurrency.view.setCurrencyExchangeResultListener
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrencyDialogFragment
import com.zalnevan.general.events.SelectedDateChangedEvent
import com.zalnevan.home.adapters.HomeAdapter
import com.zalnevan.location.events.SelectedLocationChangedEvent
import com.zalnevan.location.preferences.LocationPreferenceManager
import com.zalnevan.search.SearchActivity
import com.zalnevan.search.views.SearchFiltersView
import com.zalnevan.zalnevan.R
import com.zalnevan.uikit.utils.OnSingleClickListener
import com.zalnevan.uikit.views.ZalneVanAlertDialog
import com.zalnevan.uikit.views.ZalneVanSearchBar
import com.zalnevan.util.views.NoResultsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.koin.androidx.viewmodel.ext.android.viewModel

class HomeFragment : ZalneVanFragment() {

    private lateinit var emptyView: NoResultsView
    private lateinit var homeAppBarLayout: AppBarLayout
    private lateinit var homeCollectionView: RecyclerView
    private lateinit var pullToRefresh: SwipeRefreshLayout
    private lateinit var homeFilters: ConstraintLayout
    private lateinit var headerSearch: ZalneVanSearchBar
    private lateinit var headerFilters: SearchFiltersView
    private lateinit var headerAdvisoryCurrencyIcon: ImageView
    private lateinit var toolbar: Toolbar
    private val vm: HomeViewModel by viewModel()

    /**
     * Created on first access, which happens in setupCollectionView after homeCollectionView is
     * bound; touching it before onViewCreated would read an uninitialized lateinit view.
     */
    private val adapter: HomeAdapter by lazy {
        HomeAdapter(homeCollectionView, vm)
    }

    /**
     * Holds the RxBus subscriptions made in onCreate and is disposed only in onDestroy, so the
     * subscriptions stay active while the view is destroyed and recreated.
     */
    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * Built on the first error and reused for every later one, so its retry and OK buttons are set
     * up once.
     */
    private var dialog: ZalneVanAlertDialog? = null
    /**
     * Stays null until registerBroadcastReceivers runs; unregisterBroadcastReceiver does nothing
     * while it is null.
     */
    private var currencyChangeReceiver: BroadcastReceiver? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so headerFilters is already bound here; this
        // first load takes the same arguments as refreshData but skips its Loading check and
        // scroll reset.
        vm.getHomeItems(
            LocationPreferenceManager.isAllLocationsEnabled(),
            LocationPreferenceManager.getLocationPreference().latLng,
            LocationPreferenceManager.getLocationPreference().radiusPreference.radius.toInt(),
            headerFilters.dateRange,
            headerFilters.selectedDateOption
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bus subscriptions and the receiver are set up before any view exists and outlive each
        // view instance until onDestroy.
        registerEvents()
        registerBroadcastReceivers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_base, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
        unregisterBroadcastReceiver()
    }

    /**
     * Scrolls the list back to the top and expands the app bar, returning true whether or not the
     * view has been created.
     */
    override fun onFragScrollingUp(): Boolean {
        // The view may not have been created yet
        if (::homeCollectionView.isInitialized) {
            homeCollectionView.run {
                stopScroll()
                smoothScrollToPosition(0)
                homeAppBarLayout.setExpanded(true)
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        vm.logTrackScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyView = view.findViewById(R.id.empty_view)
        homeAppBarLayout = view.findViewById(R.id.home_app_bar_layout)
        homeCollectionView = view.findViewById(R.id.home_collection_view)
        pullToRefresh = view.findViewById(R.id.pull_to_refresh)
        homeFilters = view.findViewById(R.id.home_filters)
        headerFilters = homeFilters.findViewById(R.id.header_filters)
        headerSearch = homeFilters.findViewById(R.id.header_search)
        headerAdvisoryCurrencyIcon = homeFilters.findViewById(R.id.header_advisory)
        toolbar = view.findViewById(R.id.home_toolbar)
        setupView()
        observeEvent()

        if (vm.isAdvisoryCurrencyEnable()) {
            setupAdvisoryCurrency()
        }
    }

    @SuppressLint("LogNotTimber")
    private fun observeEvent() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and added again by
        // the next onViewCreated.
        vm.homeItemStatus.observe(
            viewLifecycleOwner,
            (object : Observer<HomeItemsStatus> {
                override fun onChanged(status: HomeItemsStatus) {
                    when {
                        // Only Loading turns the spinner on; every other status turns it off.
                        status is HomeItemsStatus.Loading -> pullToRefresh.isRefreshing = true
                        // An error leaves the list showing whatever it already had and only raises
                        // the shared dialog.
                        status is HomeItemsStatus.Error -> {
                            pullToRefresh.isRefreshing = false
                            showErrorDialog()
                        }
                        status is HomeItemsStatus.Success -> {
                            pullToRefresh.isRefreshing = false
                            // Success replaces the adapter contents, while LoadMore below appends
                            // to them, so a refresh starts over and a page load extends the list.
                            adapter.setData(status.items)
                            homeCollectionView.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                        }
                        status is HomeItemsStatus.LoadMore -> {
                            pullToRefresh.isRefreshing = false
                            adapter.addData(status.items)
                        }
                        // Empty hides the list and shows the no-results message; the next Success
                        // switches the two back.
                        status is HomeItemsStatus.Empty -> {
                            pullToRefresh.isRefreshing = false
                            homeCollectionView.visibility = View.GONE
                            emptyView.visibility = View.VISIBLE
                            emptyView.showNoResultMessage()
                        }
                    }
                }
            })
        )
    }

    private fun onAdvisoryCurrencyItemPressed() {
        val fm = childFragmentManager
        // Only show the dialog if it is not already on screen
        if (fm.findFragmentByTag("AdvisoryCurrencyDialogFragment") == null)
            AdvisoryCurrencyDialogFragment.newInstance().show(fm, "AdvisoryCurrencyDialogFragment")
    }

    /**
     * The mic button passes true; the search field and the search button use the default false.
     */
    private fun openSearch(forceUseMic: Boolean = false) {
        startActivity(SearchActivity.newIntent(fragContext, null, forceUseMic))
    }

    private fun refreshData() {
        // Does nothing while the status is Loading, so a pull-to-refresh or bus event arriving
        // mid-load leaves the running request alone and the spinner keeps turning.
        if (vm.homeItemStatus.value != HomeItemsStatus.Loading) {
            // Scrolls first so the reloaded feed starts at the top instead of keeping the old
            // scroll offset.
            homeCollectionView.layoutManager?.scrollToPosition(0)

            vm.getHomeItems(
                LocationPreferenceManager.isAllLocationsEnabled(),
                LocationPreferenceManager.getLocationPreference().latLng,
                LocationPreferenceManager.getLocationPreference().radiusPreference.radius.toInt(),
                headerFilters.dateRange,
                headerFilters.selectedDateOption
            )
        }
    }

    private fun registerBroadcastReceivers() {
        // The returned receiver is kept so onDestroy can unregister it; each currency change
        // reloads the feed.
        currencyChangeReceiver = requireContext().registerForCurrencyChangeBroadcast {
            refreshData()
        }
    }

    private fun registerEvents() {

        // Every handler touches views, so each subscription delivers on the main thread while the
        // subscription itself is set up on the io scheduler.
        compositeDisposable.add(RxBus.getInstance().register(SelectedLocationChangedEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshData()
            })

        compositeDisposable.add(RxBus.getInstance().register(SelectedDateChangedEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshData()
            })

        // Favorites fetching only toggles the spinner at start and on failure; a successful fetch
        // reloads the whole feed through refreshData.
        compositeDisposable.add(RxBus.getInstance().register(UserFavoritesFetchingEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                pullToRefresh.isRefreshing = true
            })

        compositeDisposable.add(RxBus.getInstance().register(UserFavoritesFetchedEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                refreshData()
            })

        compositeDisposable.add(RxBus.getInstance().register(UserFavoritesFetchFailedEvent::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                pullToRefresh.isRefreshing = false
            })
    }

    private fun setAdvisoryCurrencyListener() {
        val fm = childFragmentManager
        val owner = viewLifecycleOwner
        // The result listener is registered with the view's lifecycle owner under the default
        // advisory currency request key.
        fm.setCurrencyExchangeResultListener(
            "ADVISORY_CURRENCY_DEFAULT_REQUEST_KEY",
            owner
        ) { resultCode: Int, _: String? ->
            // Result codes 4 and 5 report a failed currency exchange
            when (resultCode) {
                // Any other result code is ignored here.
                FRAGMENT_RESULT_INVALID_CURRENCIES_ERROR_CODE, FRAGMENT_RESULT_CURRENCY_SETTING_ERROR_CODE -> showErrorDialog()
            }
        }
    }

    /**
     * Runs only when the view model reports the feature enabled; otherwise the icon keeps its
     * layout visibility and no result listener is registered.
     */
    private fun setupAdvisoryCurrency() {
        headerAdvisoryCurrencyIcon.visibility = View.VISIBLE
        headerAdvisoryCurrencyIcon.setOnClickListener {
            onAdvisoryCurrencyItemPressed()
        }
        setAdvisoryCurrencyListener()
    }

    private fun setupCollectionView() {
        adapter.setPaginationCallback {
            // Requests the next page with the same location inputs and date range as getHomeItems
            // but without selectedDateOption; its items come back as LoadMore and are appended.
            vm.getMoreEvents(
                LocationPreferenceManager.isAllLocationsEnabled(),
                LocationPreferenceManager.getLocationPreference().latLng,
                LocationPreferenceManager.getLocationPreference().radiusPreference.radius.toInt(),
                headerFilters.dateRange
            )
        }

        adapter.onEventClickListener = (
            object : HomeAdapter.OnEventClickedListener {
                override fun onClicked(event: Event) {
                    // The timer keyed EVENT_PAGE_LOADING_TIME is started just before the event
                    // screen is launched.
                    NetworkDataBridge.startTimer("EVENT_PAGE_LOADING_TIME")
                    startActivity(EventActivity.newIntent(fragContext, event))
                }
            }
        )
        // A staggered manager with a span count of 1 lays the items out in one vertical column.
        homeCollectionView.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        homeCollectionView.addItemDecoration(EdgesItemDivider())
        homeCollectionView.adapter = adapter
    }

    private fun setupPullToRefresh() {
        pullToRefresh.setOnRefreshListener {
            refreshData()
        }
    }

    private fun setupSearchBar() {
        headerSearch.searchEditInteraction = object : ZalneVanSearchBar.SearchFocusListener {
            override fun onSearchFieldFocused() {
                openSearch()
            }
        }
        headerSearch.searchButtonInteraction = object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                openSearch()
            }
        }
        // The mic button is enabled only when the activity reports voice input support; the
        // listener below is attached either way.
        headerSearch.setVoiceInputEnabled(requireActivity().isVoiceInputSupported())

        headerSearch.micButtonInteraction = object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                openSearch(true)
            }
        }

        headerFilters.locationFilterActionInterceptor = object : SearchFiltersView.FilterActionInterceptor {
            override fun onInterceptClick(view: View?): Boolean {
                return false
            }
        }
        headerFilters.pageNameForTracking = "Home"
    }

    private fun setupToolBar() {
        // The toolbar is shown only when the view model says the home disclaimer should be shown.
        toolbar.visibility = if (vm.isShownHomeDisclaimer()) View.VISIBLE else View.GONE
    }

    private fun setupView() {
        // setupCollectionView creates the lazy adapter; observeEvent, which calls setData and
        // addData, runs after this method.
        setupToolBar()
        setupCollectionView()
        setupPullToRefresh()
        setupSearchBar()
    }

    private fun showErrorDialog() {
        if (dialog == null) {
            // Not cancellable, so the dialog closes only through retry, which runs refreshData
            // with its Loading check, or OK, which just closes it.
            dialog = ZalneVanAlertDialog.Builder(fragContext)
                .message(getString(com.zalnevan.core.R.string.global_backend_error_try_later))
                .cancellable(false)
                .positive(com.zalnevan.core.R.string.global_alert_dialog_retry) { _, _ ->
                    refreshData()
                }
                .negative(com.zalnevan.core.R.string.global_ok, null)
                .build()
        }
        // Shown only when not already on screen, so several errors in a row show one dialog rather
        // than stacked ones.
        dialog?.run {
            if (!dialog!!.isShowing) {
                show()
            }
        }
    }

    /**
     * An expression body returning Unit or null; when no receiver was registered, nothing is
     * unregistered.
     */
    private fun unregisterBroadcastReceiver() = currencyChangeReceiver?.let {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(it)
    }

    private class EdgesItemDivider : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            parent.getChildAdapterPosition(view)
        }
    }
}
