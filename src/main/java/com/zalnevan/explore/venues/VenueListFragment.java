/*
 * Lists venues found by keyword, or by the saved location when there is no keyword, and loads them
 * into VenueListAdapter a page of 100 at a time. The first page is requested in onActivityCreated
 * and later pages when scrolling stops near the end. A fresh first page is requested through
 * refreshData whenever a SelectedLocationChangedEvent arrives. All requests share the mStartIndex
 * to mEndIndex window and reach mGetVenueListener through a wrapper that drops responses from
 * before the last refresh. The fragment also passes login success on to the adapter so a pending
 * follow completes, refreshes favorites after a venue landing screen, and turns a 2001 result into
 * a new search.
 */
package com.zalnevan.explore.venues;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.koin.java.KoinJavaComponent;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.api.domains.search.catalog.venues.GetAllVenuesResp;
import com.zalnevan.api.domains.search.catalog.venues.SearchCatalogVenueServices;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.models.Venue;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.location.events.SelectedLocationChangedEvent;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.search.SearchActivity;
import com.zalnevan.search.views.SearchFiltersView;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.AlertDialogUtils;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import io.reactivex.disposables.CompositeDisposable;
import kotlin.Lazy;

public class VenueListFragment extends ZalneVanFragment implements AuthenticationCallback {

    /**
     * Page size for each request, and the step by which mStartIndex and mEndIndex move.
     */
    private static final int VENUES_PER_API_CALL = 100;
    /**
     * Another page is requested once the last visible row is within five rows of the end
     * (threshold plus one). With 100 rows, a last visible position of 95 or more qualifies.
     */
    private static final int THRESHOLD_TO_INITIATE_APPEND = 4;
    private static final String KEY_KEYWORD = "keyword";
    private String mKeyword;
    private VenueListAdapter mVenueAdapter;
    private ListView mListView;
    private LinearLayout mNoResultsView;
    /**
     * The requested page is the window from mStartIndex up to mEndIndex. Once that page has
     * arrived in full, the adapter count reaches mEndIndex.
     */
    private int mStartIndex;
    private int mEndIndex;
    private SearchFiltersView mSearchFiltersView;
    /**
     * Set when a row opens a venue landing screen, and consumed in onResume.
     */
    private boolean viewedVenueLanding;
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Bumped by refreshData. Listeners made by listenerForCurrentGeneration pass on only responses
     * whose generation still matches.
     */
    private int mRequestGeneration;

    public static VenueListFragment newInstance(String keyword) {
        VenueListFragment venueListFragment = new VenueListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_KEYWORD, keyword);
        venueListFragment.setArguments(args);
        return venueListFragment;
    }

    public static VenueListFragment newInstance() {
        return new VenueListFragment();
    }

    private void clearPaginationValues() {
        // Resets the window to the first page, 0 to 100, and empties the list at once.
        mStartIndex = 0;
        mEndIndex = VENUES_PER_API_CALL;
        mVenueAdapter.clearItems();
    }

    private SHApiResponseListener<GetAllVenuesResp> listenerForCurrentGeneration() {
        // Captures the generation at request time. A request made at 0 whose response arrives
        // after a location change moved it to 1 is dropped, failures included, so a stale failure
        // cannot roll back the new window.
        final int generation = mRequestGeneration;
        return new SHApiResponseListener<GetAllVenuesResp>() {
            @Override
            public void onSuccess(GetAllVenuesResp getAllVenuesResp) {
                if (generation == mRequestGeneration) {
                    mGetVenueListener.onSuccess(getAllVenuesResp);
                }
            }

            @Override
            public void onFailure(SHApiErrorResponse shApiErrorResponse) {
                if (generation == mRequestGeneration) {
                    mGetVenueListener.onFailure(shApiErrorResponse);
                }
            }
        };
    }

    private void refreshData() {
        clearPaginationValues();
        mRequestGeneration++;
        // Location events can arrive while the fragment is detached, so the dialog is shown only
        // when it is added.
        if (isAdded()) {
            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());
        }

        LatLng latLng = null;
        double radius = 0d;

        // With all locations enabled, the search has no point and a radius of 0. Otherwise both
        // come from the saved location preference.
        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            latLng = LocationPreferenceManager.getLocationPreference().getLatLng();
            radius = LocationPreferenceManager.getLocationPreference().getRadiusPreference()
                    .getRadius();
        }

        // A null or empty keyword switches the request to a location-based search.
        boolean isLatLngBasedSearch = mKeyword == null || mKeyword.equals("");
        SearchCatalogVenueServices.searchVenues(this,
                listenerForCurrentGeneration(),
                mKeyword,
                latLng,
                radius,
                isLatLngBasedSearch,
                false,
                "id,eventCount,name,location",
                mStartIndex,
                true,
                false,
                VENUES_PER_API_CALL);
    }

    private final SHApiResponseListener<GetAllVenuesResp> mGetVenueListener = new SHApiResponseListener<GetAllVenuesResp>() {
        @Override
        public void onSuccess(GetAllVenuesResp getAllVenuesResp) {
            // setItems appends and sorts. The explicit redraw covers the case where
            // refreshFavorites returns early without notifying.
            mVenueAdapter.setItems(getAllVenuesResp.getVenues());
            mVenueAdapter.notifyDataSetChanged();
            ZalneVanProgressDialog.getInstance().dismissDialog();
            // A getNumFound() of zero swaps the list for the no-results view.
            if (getAllVenuesResp.getNumFound() == 0) {
                mNoResultsView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            } else {
                mNoResultsView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {
            // Rolls the window back one page so scrolling can ask for it again. A failed page from
            // 100 to 200 leaves start 0 and end 100, and an adapter holding 100 venues then meets
            // the load condition again.
            mEndIndex = mStartIndex;
            mStartIndex = Math.max(0, mStartIndex - VENUES_PER_API_CALL);
            ZalneVanProgressDialog.getInstance().dismissDialog();
            AlertDialogUtils.showUnknownErrorDialog(getFragContext());
        }
    };

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments the keyword stays null and the search is by location.
        if (getArguments() != null) {
            mKeyword = getArguments().getString(KEY_KEYWORD);
        }
        // The adapter outlives the view, so a recreated view reuses the loaded venues and only
        // refreshes their favorite flags instead of requesting again.
        if (mVenueAdapter == null) {
            mVenueAdapter = new VenueListAdapter(getActivity(), this);

            ZalneVanProgressDialog.getInstance().showDialog(getFragContext());

            LatLng latLng = null;
            double radius = 0d;

            if (!LocationPreferenceManager.isAllLocationsEnabled()) {
                latLng = LocationPreferenceManager.getLocationPreference().getLatLng();
                radius = LocationPreferenceManager.getLocationPreference().getRadiusPreference()
                        .getRadius();
            }

            boolean isLatLngBasedSearch = mKeyword == null || mKeyword.equals("");
            // mEndIndex is still 0 here, so the first page is 0 to 100.
            mStartIndex = mEndIndex;
            mEndIndex = mStartIndex + VENUES_PER_API_CALL;
            SearchCatalogVenueServices.searchVenues(this,
                    listenerForCurrentGeneration(),
                    mKeyword,
                    latLng,
                    radius,
                    isLatLngBasedSearch,
                    false,
                    "id,eventCount,name,location",
                    mStartIndex,
                    true,
                    false,
                    VENUES_PER_API_CALL);
        } else {
            mVenueAdapter.refreshFavorites();
        }

        // Set on every call because onCreateView built a new ListView.
        mListView.setAdapter(mVenueAdapter);
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions include header rows. Taps on headers are ignored, and other positions are
            // shifted into adapter positions.
            if (position - mListView.getHeaderViewsCount() >= 0) {
                Venue venue = (Venue) mVenueAdapter.getItem(position - mListView.getHeaderViewsCount());
                getFragContext().startActivity(LandingActivity.newIntent(getFragContext(), 1, venue.getId()));
                // Favorites may change on the landing screen, so onResume refreshes them.
                viewedVenueLanding = true;
            }

        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, final int scrollState) {
                // Checking only when scrolling stops keeps one gesture from sending several
                // requests.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Only once every page asked so far came back full: none is loading, more may exist.
                    if (mListView.getLastVisiblePosition() >= mListView.getCount() -
                            (THRESHOLD_TO_INITIATE_APPEND + 1) && mVenueAdapter.getCount() >= mEndIndex) {
                        ZalneVanProgressDialog.getInstance().showDialog(getFragContext());

                        LatLng latLng = null;
                        double radius = 0d;
                        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
                            latLng = LocationPreferenceManager.getLocationPreference().getLatLng();
                            radius = LocationPreferenceManager.getLocationPreference()
                                    .getRadiusPreference().getRadius();
                        }

                        boolean isLatLngBasedSearch = (mKeyword == null || mKeyword.equals("")) ? true : false;
                        // Advancing the window before the response arrives keeps the count below
                        // mEndIndex, so no second request starts in the meantime. A short last
                        // page, such as 140 venues against an end of 200, stops further paging.
                        mStartIndex = mEndIndex;
                        mEndIndex = mStartIndex + VENUES_PER_API_CALL;
                        SearchCatalogVenueServices.searchVenues(VenueListFragment.this,
                                listenerForCurrentGeneration(),
                                mKeyword,
                                latLng,
                                radius,
                                isLatLngBasedSearch,
                                false,
                                "id,eventCount,name,location",
                                mStartIndex,
                                true,
                                false,
                                VENUES_PER_API_CALL);

                    }
                }
            }

            @Override
            public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

            }
        });

        mSearchFiltersView.setLocationFilterActionInterceptor(view -> false);
        getZalneVanActivity().setupToolbar(R.string.ab_title_venues);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        if (resultCode != Activity.RESULT_OK || requestCode != 2001) {
            return;
        }
        // The returned query is added to recent searches before the search screen opens with it.
        String query = data.getStringExtra("query");

        preferenceManager.getValue().addToRecentlySearched(query);
        startActivity(SearchActivity.Companion.newIntent(getFragContext(), query));

    }

    @Override
    public void onAuthenticationSucceeded(final int requestCode) {
        // 1001 matches the code each StarView is given, so only those logins complete a pending
        // follow.
        if (requestCode == 1001) {
            if (mVenueAdapter != null) {
                mVenueAdapter.onAuthSuccess();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and disposed in onDestroy, so location changes trigger
        // refreshData for the fragment's whole life.
        registerEvents();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.explore_venue_list, container,
                false);
        mListView = (ListView) viewGroup.findViewById(R.id.venue_list);
        mNoResultsView = (LinearLayout) viewGroup.findViewById(R.id.no_results_view);
        mSearchFiltersView = viewGroup.findViewById(R.id.filter_layout);
        return viewGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset first so the refresh happens once per visit to a landing screen.
        if (viewedVenueLanding) {
            viewedVenueLanding = false;
            mVenueAdapter.refreshFavorites();
        }
    }

    protected void registerEvents() {
        compositeDisposable.add(RxBus.getInstance().register(SelectedLocationChangedEvent.class)
                        .subscribe(selectLocation -> {
                            refreshData();
                        }));
    }
}
