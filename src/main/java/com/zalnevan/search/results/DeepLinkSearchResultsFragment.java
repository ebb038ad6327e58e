/*
 * Shows the events from a deep link, found either by a list of event ids or by a search parameter
 * and value, in a sectioned list with pull-to-refresh and paging as the user scrolls. Arguments
 * read in onActivityCreated drive the query. Results come back through a listener that hands them
 * to the adapter. The adapter's refresh callback then ends the spinner and either shows the
 * events, retries once, or shows the no-results message. Location and date change events from the
 * app bus, registered in onCreate and disposed in onDestroy, trigger a new query.
 */
package com.zalnevan.search.results;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.architecture.EventsListFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.core.models.Event;
import com.zalnevan.general.events.SelectedDateChangedEvent;
import com.zalnevan.home.adapters.SectionedEventsAdapter;
import com.zalnevan.location.events.SelectedLocationChangedEvent;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.ToastUtils;
import com.zalnevan.uikit.views.PinnedHeaderListView;
import com.zalnevan.util.views.NoResultsView;

import io.reactivex.disposables.CompositeDisposable;
import org.koin.java.KoinJavaComponent;

public class DeepLinkSearchResultsFragment extends EventsListFragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Bundle key for event Ids
     */
    private static final String KEY_BUNDLE_EVENT_IDS = "arg_event_ids";
    /**
     * Bundle keys for the parameter/value search; only the keys set by the chosen factory are
     * present, so the others read back as null.
     */
    private static final String KEY_BUNDLE_SEARCH_PARAM = "search_param";
    private static final String KEY_BUNDLE_SEARCH_VALUE = "search_value";


    private PinnedHeaderListView mResultsListView;
    /**
     * Starts true and is cleared after the first empty result, so an empty response causes one
     * retry before the no-results message appears.
     */
    private boolean mHasLocationFilter = true;
    private String mEventIds;
    private String mSearchParam;
    private String mSearchValue;
    /**
     * Milliseconds after a refresh completes before mScrollable is set true again.
     */
    private final static int DELAYED_SCROLL_ENABLE_TIME = 400;
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private LocationRulesIntlEvents mLocationRulesEventIntl = (LocationRulesIntlEvents) KoinJavaComponent.get(LocationRulesIntlEvents.class);


    /**
     * Create a new instance of the search results fragment.
     */
    public static DeepLinkSearchResultsFragment newInstance(String eventIds) {
        final DeepLinkSearchResultsFragment f = new DeepLinkSearchResultsFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_EVENT_IDS, eventIds);
        f.setArguments(args);
        return f;
    }


    /**
     * Create a new instance that searches by the given parameter and value.
     */
    public static DeepLinkSearchResultsFragment newInstance(String searchParam,
                                                            String searchValue) {
        final DeepLinkSearchResultsFragment f = new DeepLinkSearchResultsFragment();
        final Bundle args = new Bundle();
        args.putString(KEY_BUNDLE_SEARCH_PARAM, searchParam);
        args.putString(KEY_BUNDLE_SEARCH_VALUE, searchValue);
        f.setArguments(args);
        return f;
    }


    /**
     * The list is always given a SearchResultsAdapter in setupListView, which this cast relies on.
     */
    private SectionedEventsAdapter getCastedAdapter() {
        return (SectionedEventsAdapter)mEventsAdapter;
    }

    private void refreshDataFromDeepLinkQuery() {
        // Each refresh restarts at offset 0 and asks for a page of 30. Either the parameter/value
        // pair or mEventIds may be null, depending on which factory built the fragment.
        mCurrentStart = 0;
        SearchCatalogEventServices
                .searchEventsForDeepLinkQuery(this,
                        mApiListener,
                        mSearchParam,
                        mSearchValue,
                        30,
                        mCurrentStart,
                        mLocationRulesEventIntl.getShowEventsWithSourceIds(false),
                        mEventIds);
    }

    private void registerEvents() {
        // Each bus event reruns the whole query from the first page. The subscriptions live until
        // onDestroy disposes the container.
        compositeDisposable.add(RxBus.getInstance().register(SelectedLocationChangedEvent.class)
                .subscribe(o -> refreshData()));
        compositeDisposable.add(RxBus.getInstance().register(SelectedDateChangedEvent.class)
                .subscribe(o -> refreshData()));
    }

    private void setupListView() {
        final EventsListFragment.RefreshListener refreshListener = new EventsListFragment.RefreshListener() {

            @Override
            public void onNoResultsForContinuousScroll() {
                mResultsListView.removeFooterView(mFooterView);
            }

            @Override
            public void setRefreshComplete(boolean hasNoResult) {
                mRefreshLayout.setRefreshing(false);
                mResultsListView.removeFooterView(mFooterView);
                // First empty result: clear the flag and query again. Second empty result: show
                // the no-results message.
                if (hasNoResult) {
                    if (!mHasLocationFilter) {
                        mNoResultsView.showNoResultMessage();
                    } else {
                        mHasLocationFilter = false;
                        refreshDataFromDeepLinkQuery();
                    }
                } else {
                    // A non-empty result after the retry shows a toast, formatted with mQuery,
                    // explaining that locations were expanded; it only appears when mQuery is not
                    // empty.
                    if (!mHasLocationFilter && !TextUtils.isEmpty(mQuery)) {
                        String locationExpandedToast = getFragContext().getResources().getString(R.string.home_search_expand_locations_toast);
                        locationExpandedToast = String.format(locationExpandedToast, mQuery);
                        ToastUtils.showLongToast(getFragContext(), locationExpandedToast);
                    }
                }

                mResultsListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollable = true;
                    }
                }, DELAYED_SCROLL_ENABLE_TIME);
            }
        };

        // The loading footer is added before the adapter is set and removed once a refresh
        // completes or paging runs out.
        mResultsListView.addFooterView(mFooterView);
        // The adapter is kept across view recreation, so its data survives, and only the list view
        // is rebound to it.
        if (mEventsAdapter == null) {
            mEventsAdapter = new SearchResultsAdapter(getActivity(), refreshListener);
        }

        mResultsListView.setAdapter(getCastedAdapter());
        mResultsListView.setVerticalScrollBarEnabled(false);
        mNoResultsView.setupForSearchResults(mQuery);
        mResultsListView.setEmptyView(mNoResultsView);
        mResultsListView.setOnScrollListener(this);
        mResultsListView.setOnItemClickListener(new PinnedHeaderListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int section, int position, long id) {
                Event event = getCastedAdapter().getItem(section, position);
                mContext.startActivity(EventActivity.newIntent(
                        mContext, event));
            }

            @Override
            public void onSectionClick(AdapterView<?> parent, View view, int section, long id) {

            }
        });
        mResultsListView.setSelection(mSavedPosition);

        // An empty adapter means nothing has been loaded yet, so the first query runs; otherwise
        // the saved scroll position from onPause is restored.
        if (getCastedAdapter().getCount() == 0) {
            refreshDataFromDeepLinkQuery();
        } else {
            mResultsListView.setSelection(mSavedPosition);
        }
    }

    @Override
    protected <T> SHApiResponseListener<T> getAPIListener() {
        return null;
    }

    private final SHApiResponseListener<GetEventsResp> mApiListener =
            new SHApiResponseListener<GetEventsResp>() {

                @Override
                public void onSuccess(GetEventsResp result) {
                    // The adapter processes the response and reports back through the refresh
                    // listener set up in setupListView.
                    mEventsAdapter.startRefresh(result);
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    // On failure only the spinner stops; the existing rows and footer stay as they
                    // are.
                    mRefreshLayout.setRefreshing(false);
                }
            };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments bundle set by one of the factories; keys that were not set come
        // back null.
        mSearchParam = getArguments().getString(KEY_BUNDLE_SEARCH_PARAM);
        mSearchValue = getArguments().getString(KEY_BUNDLE_SEARCH_VALUE);
        mEventIds = getArguments().getString(KEY_BUNDLE_EVENT_IDS);
        setupListView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEvents();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sell_search_results, container, false);
        mResultsListView = (PinnedHeaderListView) rootView.findViewById(R.id.home_listview);
        mRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.pull_to_refresh);
        mRefreshLayout.setOnRefreshListener(this);
        mNoResultsView = (NoResultsView) rootView.findViewById(R.id.empty_view);
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.home_base_footer_view, null, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here and reapplied by setupListView when the view is rebuilt.
        mSavedPosition = mResultsListView.getFirstVisiblePosition();
    }

    @Override
    public void onRefresh() {
        refreshDataFromDeepLinkQuery();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, load more events.
        if (scrollState == 0
                && mResultsListView.getLastVisiblePosition() >= (mResultsListView.getCount() - 5)) {
            loadMoreEvents(mQuery);
        }
    }

    @Override
    public void refreshData() {
        refreshDataFromDeepLinkQuery();
    }
}
