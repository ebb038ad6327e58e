/*
 * Shows the events for one genre or category in a pull-to-refresh list, fetches more as the user
 * scrolls near the end, and on tap opens the event screen or a sold-out dialog. newInstance packs
 * the arguments, onCreate unpacks them and subscribes to location, date and currency changes that
 * each trigger a refresh, and onCreateView builds the list with a header and a footer. Fetch
 * results reach mGetEventsListener, which may convert prices before handing the response to the
 * adapter; the adapter reports back through the RefreshListener, which swaps between the list and
 * the no-results view. Fragment-scoped subscriptions end in onDestroy and view-scoped ones in
 * onDestroyView.
 */
package com.zalnevan.explore;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.koin.java.KoinJavaComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.architecture.EventsListFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment;
import com.zalnevan.core.ZalneVanGson;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.explore.SubCategoriesFragment.SubCategoryKey;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion;
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency;
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrency;
import com.zalnevan.general.events.SelectedDateChangedEvent;
import com.zalnevan.home.ext.AdvisoryCurrencyUtils;
import com.zalnevan.location.events.SelectedLocationChangedEvent;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.location.rules.LocationRulesUk;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.search.adapters.ResultsAdapter;
import com.zalnevan.zalnevan.R;

import com.jakewharton.rxbinding3.widget.RxAdapterView;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.Unit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ResultsFragment extends EventsListFragment implements AbsListView.OnScrollListener, AuthenticationCallback {
    /**
     * Argument keys; the category and sub-category are objects, so newInstance stores them as Gson
     * JSON strings and onCreate parses them back.
     */
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_SUB_CATEGORY = "sub_category";
    private static final String KEY_IS_TOP_EVENTS = "is_top_events";
    private static final String KEY_IS_HAPPENING_TODAY = "is_happening_today";

    private ListView mEventsListView;
    private SHGenre mGroupingOrCategory;
    private SubCategoryKey mSubCategoryKey;
    private View mSectionHeaderView;
    private LinearLayout mNoResultsView;
    private Lazy<LocationRulesUk>  mLocationRulesUk = KoinJavaComponent.inject(LocationRulesUk.class);

    /**
     * These Koin lookups run eagerly during field initialization, so the dependencies must be
     * registered before the fragment is constructed.
     */
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    private GetCurrencyConversion getCurrencyConversion = KoinJavaComponent.get(GetCurrencyConversion.class);
    private GetDefaultCurrency getDefaultCurrency = KoinJavaComponent.get(GetDefaultCurrency.class);


    private boolean mIsTopEvents = false;
    private boolean mIsHappeningToday = false;

    /**
     * Milliseconds to wait after a refresh completes before mScrollable is set back to true.
     */
    private static final int DELAYED_SCROLL_ENABLE_TIME = 400;

    /**
     * compositeDisposable lives as long as the fragment and is disposed in onDestroy;
     * viewDisposable is only cleared in onDestroyView, so it stays usable when the view is
     * recreated and setListViewOptions adds a new click subscription.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private CompositeDisposable viewDisposable = new CompositeDisposable();
    private BroadcastReceiver currencyChangeReceiver = null;

    public ResultsFragment() {
    }

    public static ResultsFragment newInstance(SubCategoryKey key, SHGenre grouping, boolean isTopEvents, boolean isHappeningToday) {
        ResultsFragment fragment = new ResultsFragment();

        Bundle args = new Bundle();

        args.putString(KEY_CATEGORY, ZalneVanGson.getInstance().toJson(grouping));
        args.putString(KEY_SUB_CATEGORY, ZalneVanGson.getInstance().toJson(key));
        args.putBoolean(KEY_IS_TOP_EVENTS, isTopEvents);
        args.putBoolean(KEY_IS_HAPPENING_TODAY, isHappeningToday);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.explore_sub_category, container, false);

        mEventsListView = (ListView) v.findViewById(R.id.sub_category_list);
        // The footer is inflated without a parent because addFooterView in setListViewOptions
        // attaches it; this is why InflateParams lint is suppressed.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.home_base_footer_view, null, false);
        mRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.pull_to_refresh);
        // Pull-to-refresh repeats the same fetch that setupListView starts, with the same category
        // and happening-today flag.
        mRefreshLayout.setOnRefreshListener(() -> refreshData(mGroupingOrCategory,mIsHappeningToday));
        mNoResultsView = (LinearLayout) v.findViewById(R.id.no_results_view);
        // Must run after the list, footer, refresh layout and no-results view are assigned, since
        // setupListView and the refresh callbacks use all of them.
        setupListView();

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Expects arguments set by newInstance; getArguments() returning null would make these
        // calls throw.
        String grouping = getArguments().getString(KEY_CATEGORY);
        String subCategory = getArguments().getString(KEY_SUB_CATEGORY);

        if (grouping != null) {
            mGroupingOrCategory = ZalneVanGson.getInstance().fromJson(grouping, SHGenre.class);
        }
        if (subCategory != null) {
            mSubCategoryKey = ZalneVanGson.getInstance().fromJson(subCategory, SubCategoryKey.class);
        }
        mIsHappeningToday = getArguments().getBoolean(KEY_IS_HAPPENING_TODAY, false);
        mIsTopEvents = getArguments().getBoolean(KEY_IS_TOP_EVENTS, false);

        // Registered in onCreate, so they outlive view recreation and are undone in onDestroy;
        // requireContext in registerBroadcastReceivers works here because the fragment is
        // attached.
        registerEvents();
        registerBroadcastReceivers();
    }

    @Override
    public void onPause() {
        // Stored so that a recreated view can return to the same row through setSelection in
        // setupListView and setListViewOptions.
        mSavedPosition = mEventsListView.getFirstVisiblePosition();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If both flags are set, the happening-today title wins because it is applied second.
        if(mIsTopEvents)
            getZalneVanActivity().getToolbar().setTitle(R.string.explore_top_events);
        if(mIsHappeningToday)
            getZalneVanActivity().getToolbar().setTitle(R.string.explore_happening_today_title);
        // The adapter outlives the view, so favourite states are refreshed each time the fragment
        // resumes.
        if (mEventsAdapter != null)
            getCastedAdapter().refreshFavorites();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing here ends the bus and broadcast subscriptions together with the
        // fragment.
        compositeDisposable.dispose();
        unregisterBroadcastReceiver();
    }

    @Override
    public void onDestroyView() {
        // Item-click subscriptions are tied to the view and end with it.
        viewDisposable.clear();
        super.onDestroyView();
    }

    @Override
    protected SHApiResponseListener getAPIListener() {
        return mGetEventsListener;
    }

    private void setupListView() {
        EventsListFragment.RefreshListener refreshListener = setupRefreshListener();
        // The adapter is created only once; on view recreation the existing adapter and its rows
        // are reused, which is what lets the count check below skip a new fetch.
        if (getCastedAdapter() == null) {
            mEventsAdapter = new ResultsAdapter(refreshListener, this, false);
        }
        addFilterSectionViews();
        setListViewOptions();

        // An empty adapter means nothing has been loaded yet, so a fetch starts; otherwise the
        // saved scroll position is restored.
        if (getCastedAdapter().getCount() == 0) {
            refreshData(mGroupingOrCategory,mIsHappeningToday);
        } else {
            mEventsListView.setSelection(mSavedPosition);
        }
    }

    private EventsListFragment.RefreshListener setupRefreshListener() {
        return new RefreshListener() {

            @Override
            public void onNoResultsForContinuousScroll() {
                if (mFooterView != null)
                    mFooterView.setVisibility(View.GONE);
            }

            @Override
            public void setRefreshComplete(boolean hasNoResults) {
                // Called by the adapter when a load finishes: it stops the spinner, hides the
                // footer and shows either the no-results view or the header and list, then sets
                // mScrollable back to true only after DELAYED_SCROLL_ENABLE_TIME.
                mRefreshLayout.setRefreshing(false);
                if (mFooterView != null)
                    mFooterView.setVisibility(View.GONE);
                if (hasNoResults) {
                    mNoResultsView.setVisibility(View.VISIBLE);
                    mSectionHeaderView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                } else {
                    mNoResultsView.setVisibility(View.GONE);
                    mSectionHeaderView.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
                mEventsListView.postDelayed(() -> mScrollable = true, DELAYED_SCROLL_ENABLE_TIME);
            }
        };
    }

    private void addFilterSectionViews() {
        // Inflated with the list as parent for layout params but not attached; addHeaderView
        // attaches it, and each new view gets its own header.
        mSectionHeaderView = LayoutInflater.from(getFragContext()).inflate(R.layout.search_suggestions_section, mEventsListView, false);
        TextView sectionTextView = (TextView) mSectionHeaderView.findViewById(R.id.section_text);

        // The happening-today subtitle is used only when all locations are enabled; otherwise the
        // nearby subtitle is shown.
        if (LocationPreferenceManager.isAllLocationsEnabled() && mIsHappeningToday)
            sectionTextView.setText(R.string.explore_happening_today_title);
        else
            sectionTextView.setText(R.string.explore_results_nearby_subtitle);
        mEventsListView.addHeaderView(mSectionHeaderView);
    }
    private void setListViewOptions() {
        mEventsListView.setAdapter(getCastedAdapter());
        mEventsListView.setVerticalScrollBarEnabled(false);

        // Item clicks are throttled so repeated taps open only one screen
        viewDisposable.add(RxAdapterView.itemClicks(mEventsListView)
                        .throttleFirst(1200L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(position -> {
                    // Click positions count header rows, so the header count is subtracted to get
                    // the adapter index; with one header, a tap on position 0 gives -1 and is
                    // ignored, while position 3 maps to item 2.
                    if(position - mEventsListView.getHeaderViewsCount() >= 0) {
                        Event event = (Event) getCastedAdapter().getItem(position - mEventsListView.getHeaderViewsCount());
                        if(event != null) {
                            boolean hasTickets = EventUtils.isEventWithTickets(event);
                            if (hasTickets) {
                                startActivity(EventActivity.newIntent(getFragContext(), event));
                            } else {
                                showSoldOutDialog(event);
                            }
                        }
                    }
                })
        );

        // The footer shows progress for appended pages and is hidden again by the refresh
        // callbacks or on failure.
        mEventsListView.addFooterView(mFooterView);
        mEventsListView.setSelection(mSavedPosition);
        mEventsListView.setOnScrollListener(this);
    }

    private final SHApiResponseListener<GetEventsResp> mGetEventsListener =
            new SHApiResponseListener<GetEventsResp>() {
                @Override
                public void onSuccess(GetEventsResp resp) {
                    // Prices are converted in the response's events before the adapter sees them,
                    // and only when advisory currency is shown and a default currency is set.
                    if (shouldApplyCurrencyConversion()) {
                        AdvisoryCurrencyUtils.applyCurrencyConversion(resp.getEvents(),
                                getCurrencyConversion,
                                getDefaultCurrency);
                    }
                    getCastedAdapter().startRefresh(resp);
                }

                @Override
                public void onFailure(SHApiErrorResponse error) {
                    // On failure the spinner, append state and footer are reset, but the
                    // no-results view is left as it was.
                    mRefreshLayout.setRefreshing(false);
                    mEventsAdapter.setIsAppending(false);
                    if (mFooterView != null)
                        mFooterView.setVisibility(View.GONE);
                }
            };

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page once scrolling stops with the last visible row within five of the
        // end; getCount includes header and footer, so with 1 header, 20 events and 1 footer the
        // count is 22 and any last visible position of 17 or more triggers it.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                && (mEventsListView.getLastVisiblePosition() >= mEventsListView.getCount() - 5)) {
            loadMoreEvents(mQuery,mGroupingOrCategory, mIsHappeningToday);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void registerEvents() {
        // On a location change the results are refetched, then the parent's category list is
        // refreshed for whichever tab title matches; the cast assumes the parent is a
        // SubCategoriesFragment, and without a parent only the refetch happens.
        compositeDisposable.add(RxBus.getInstance().register(SelectedLocationChangedEvent.class)
                .subscribe(selectedLocationChangedEvent -> {
                     /* Making an api call again when location changes */
                        refreshData(mGroupingOrCategory, mIsHappeningToday);
                        /* Refreshing the parent's categories for the current tab when location changes */
                        SubCategoriesFragment parentFragment = (SubCategoriesFragment) getParentFragment();
                        if (parentFragment == null)
                            return;
                        String title = parentFragment.getPageTitle();
                        if (title.equalsIgnoreCase(getFragContext().getString(R.string.explore_sports)))
                            parentFragment.refreshSportsCategories();
                        else if (title.equalsIgnoreCase(getFragContext().getString(R.string.explore_concerts)))
                            parentFragment.refreshMusicCategories();
                        else if (title.equalsIgnoreCase(getFragContext().getString(R.string.explore_theater_and_comedy)))
                            parentFragment.refreshTheaterCategories();
                    }
                )
        );

        // A date change only refetches this list; the parent's categories are left alone.
        compositeDisposable.add(RxBus.getInstance().register(SelectedDateChangedEvent.class)
                .subscribe(selectedDateChangedEvent -> {
                    /* Making an api call again when Date changes */
                    refreshData(mGroupingOrCategory, mIsHappeningToday);
                })
        );
    }

    private void showSoldOutDialog(Event event) {
        SoldOutSmallDialogFragment soldOutSmallDialogFragment = SoldOutSmallDialogFragment.newInstance(event);
        // The tag is a literal string, so it is the same for every sold-out dialog shown here.
        soldOutSmallDialogFragment.show(getFragContext().getSupportFragmentManager(), "SoldOutSmallDialogFragment.TAG");
    }

    /**
     * The cast holds for adapters created in setupListView, which are always ResultsAdapter
     * instances.
     */
    public ResultsAdapter getCastedAdapter() {
        return (ResultsAdapter) mEventsAdapter;
    }

    @Override
    public void onAuthenticationSucceeded(int requestCode) {
        // Only request code 1001 is forwarded to the adapter; other authentication results are
        // ignored.
        if (requestCode == 1001) {
            if (mEventsAdapter != null) {
                getCastedAdapter().onAuthSuccess();
            }
        }
    }

    private boolean shouldApplyCurrencyConversion() {
        // Both conditions are required: the advisory-currency setting must be on and the default
        // currency must be neither null nor empty.
        return configDataStore.isShownAdvisoryCurrency() &&
                !TextUtils.isEmpty(getDefaultCurrency.invoke());
    }

    private void registerBroadcastReceivers() {
        // The receiver is kept so onDestroy can unregister it; its callback calls the no-argument
        // refreshData rather than the category variant used elsewhere, and returns Unit.INSTANCE
        // because the callback is a Kotlin function type.
        currencyChangeReceiver = AdvisoryCurrency.registerForCurrencyChangeBroadcast(
                requireContext(),
                currency -> {
                    refreshData();
                    return Unit.INSTANCE;
                }
        );
    }

    private void unregisterBroadcastReceiver() {
        // Unregisters through LocalBroadcastManager only if registration produced a receiver.
        if (currencyChangeReceiver != null) {
            LocalBroadcastManager
                    .getInstance(requireContext())
                    .unregisterReceiver(currencyChangeReceiver);
        }
    }
}
