/*
 * Builds the Explore screen as a vertical RecyclerView of category rows whose order comes from the
 * localization configuration, each list row first filled with MAX_SUB_ITEMS_TO_SHOW blank
 * placeholders in a loading state. refreshPage loads recently viewed events first when that row
 * exists, and that listener then calls refreshData, which requests popular events and the
 * concerts, sports and theater recommendations. Each response listener empties its row in
 * onResponse and refills it in onSuccess or onFailure before notifying the one shared adapter.
 * Banner rows follow the view model's LiveData, and location or date changes posted on the RxBus
 * trigger a full refresh.
 */
package com.zalnevan.explore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.koin.java.KoinJavaComponent;

import com.google.android.material.appbar.AppBarLayout;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.recommendations.core.GetPerformersRecommendationsResp;
import com.zalnevan.api.domains.recommendations.core.RecommendationsServices;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.core.util.VoiceInputHelperKt;
import com.zalnevan.explore.adapters.ExploreAdapterV2;
import com.zalnevan.explore.adapters.ExploreSeeAllAdapter;
import com.zalnevan.explore.adapters.ExploreSubItem;
import com.zalnevan.explore.adapters.ExploreSubItemAdapter;
import com.zalnevan.explore.adapters.FilterOptionsAdapter;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.explore.views.EventListExploreSeeAllFragment;
import com.zalnevan.explore.views.ExploreSeeAllFragment;
import com.zalnevan.explore.views.OnFilterOptionsClickListener;
import com.zalnevan.explore.views.OnSeeAllClickListener;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.general.events.SelectedDateChangedEvent;
import com.zalnevan.home.HomeItem;
import com.zalnevan.home.HomeNavigationManager;
import com.zalnevan.inventory.api.catalog.groupings.CatalogGroupingServices;
import com.zalnevan.location.events.SelectedLocationChangedEvent;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.search.SearchActivity;
import com.zalnevan.search.views.SearchFiltersView;
import com.zalnevan.zalnevan.R;
import com.zalnevan.tracking.ZalneVanTrackManager;
import com.zalnevan.tracking.TrackAnalyticsEvent;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.views.ZalneVanSearchBar;
import com.zalnevan.uxcamintegration.UxCamTrackingHelper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import kotlin.Lazy;
import io.reactivex.disposables.CompositeDisposable;
import org.koin.android.compat.ViewModelCompat;

/**
 * Serves as the listener for filter-option taps, See All taps, pull-to-refresh and the genre
 * picked in the filter dialog. All state lives in fields shared by the lifecycle methods and the
 * anonymous listeners. A category field stays null when the configuration does not list its key,
 * and refreshData only fetches rows whose field is non-null.
 */
public class ExploreFragmentV2 extends ZalneVanFragment implements OnFilterOptionsClickListener,
        OnSeeAllClickListener, SwipeRefreshLayout.OnRefreshListener, FilterOptionsAdapter.OnExploreFilterOptionClickListener {

    /**
     * Keys read from the localization configuration's Explore category list. initCategories
     * switches on them to decide which rows exist and in what order, and a configured key that
     * matches none of these adds no row.
     */
    private static final String CATEGORY_PENCIL_BANNER = "pencilbanner";
    private static final String CATEGORY_KEY_CONCERTS = "concerts";
    private static final String CATEGORY_KEY_SPORTS = "sports";
    private static final String CATEGORY_KEY_THEATER = "theater";
    private static final String CATEGORY_KEY_RECENTLY_VIEWED = "recentlyviewed";
    private static final String CATEGORY_KEY_POPULAR = "popular";
    private static final String CATEGORY_ZATCA_BANNER = "zatca";

    /**
     * CONCERTS, SPORTS, THEATER_COMEDY and RECENTLY_VIEWED are passed to setTrackingName for their
     * rows in initCategories.
     */
    private static final String PENCIL_BANNER = "Pencil banner";
    private static final String CONCERTS = "Concerts";
    private static final String SPORTS = "Sports";
    private static final String THEATER_COMEDY = "Theater & Comedy";
    private static final String POPULAR_EVENTS = "Popular events";
    private static final String RECENTLY_VIEWED = "Recently viewed";

    /**
     * Used both as the number of blank placeholders a loading row shows and as the cap passed to
     * addSubItem and addEventSubItem. Recommendation requests ask for one more than this, and the
     * popular events request's limit of 11 is likewise one more.
     */
    private static final int MAX_SUB_ITEMS_TO_SHOW = 10;

    /**
     * Joins ids when the recently viewed list is written back to preferences. For surviving ids A,
     * B and C in stored order the saved string becomes "A |B |C".
     */
    private static final String OR_STRING = " |"; //separator for list of items

    /**
     * Kotlin Lazy wrappers from Koin, resolved the first time getValue is called rather than when
     * the fragment is constructed.
     */
    private Lazy<UxCamTrackingHelper> uxCamTrackingHelper = KoinJavaComponent.inject(UxCamTrackingHelper.class);
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private Lazy<ExploreUtilities> exploreUtilities = KoinJavaComponent.inject(ExploreUtilities.class);

    private RecyclerView mExploreRecyclerView;
    /**
     * Selected sub-genre of each row. It supplies the id and genre type sent with that row's
     * recommendation request and the row's subtitle.
     */
    private SHGenre mSportsGenreToSearch;
    private SHGenre mTheaterGenreToSearch;
    private SHGenre mConcertGenreToSearch;
    /**
     * Ordered row list handed to the adapter with setData. Rows are removed and re-added in place
     * as responses and banners arrive, so each change is followed by notifyDataSetChanged or
     * another setData.
     */
    private List<ExploreAdapterV2.ExploreCategory> mExploreCategories;
    private ExploreAdapterV2.ExploreCategory mRecentlyViewedCategory;
    private ExploreAdapterV2.ExploreCategory mPopularEvents;
    private ExploreAdapterV2.PencilBannerCategory pencilBannerCategory;
    private ExploreAdapterV2.ExploreCategory mSportsCategory;
    private ExploreAdapterV2.ExploreCategory mTheaterCategory;
    private ExploreAdapterV2.ExploreCategory mConcertsCategory;
    /**
     * Set when the user picks a filter for that row. The next successful response clears it and
     * asks the row to animate its new items, while a failure clears it without animating.
     */
    private boolean mFilteredSportsCategory;
    private boolean mFilteredTheaterCategory;
    private boolean mFilteredConcertsCategory;
    /**
     * Number of sports performers whose grouping name is still being fetched. getSports sets it to
     * -1 so grouping replies from an earlier round are dropped, fetchAnyMissingNames recounts from
     * 0, and each grouping onResponse decrements it, so the adapter is notified when it reaches 0.
     */
    private int mMissingNames;
    /**
     * Index the recently viewed row had when initCategories built the list.
     * fetchRecentlyViewedEvents reinserts the row at this index after an earlier refresh removed
     * it.
     */
    private int mPositionOfRecentlyViewedInList;
    /**
     * Holds the RxBus subscriptions made in onCreate. They are disposed in onDestroy, so they
     * outlive the view between onDestroyView and onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    private SwipeRefreshLayout mSwipeToRefreshLayout;
    private ZalneVanSearchBar mSearchBar;
    private SearchFiltersView mSearchFiltersView;
    private ExploreAdapterV2.ZatcaBannerCategory zatcaBannerCategory;

    /**
     * Resolved eagerly with KoinJavaComponent.get when the fragment is constructed, unlike the
     * Lazy fields above. Both popular and recently viewed requests take their country list and
     * source ids from it.
     */
    private LocationRulesIntlEvents locationRulesIntlEvents = (LocationRulesIntlEvents) KoinJavaComponent.get(LocationRulesIntlEvents.class);
    private ZalneVanTrackManager zalneVanTrackManager = (ZalneVanTrackManager) KoinJavaComponent.get(ZalneVanTrackManager.class);
    private static final String FILTER_OPTIONS_TAG = "filter_options_tag";

    /**
     * View model whose pencil banner and Zatca banner LiveData are observed in onCreateView.
     */
    private final Lazy<ExploreViewModel> exploreViewModel = ViewModelCompat.viewModel(this, ExploreViewModel.class);

    /**
     * Callbacks
     */
    private final SHApiResponseListener<GetEventsResp> mGetEventsListener = new SHApiResponseListener<GetEventsResp>() {

        // Popular events listener. onResponse, which empties the row and switches off its loading
        // state, has to run before this method, or the events added here would be wiped. Events
        // are sorted by Event's natural order and added until addEventSubItem refuses one at the
        // MAX_SUB_ITEMS_TO_SHOW cap. A null or empty result leaves the row showing its empty
        // state.
        @Override
        public void onSuccess(final GetEventsResp object) {
            final List<Event> eventsList = object.getEvents();

            // A null event list skips straight to the empty check below, which then sets the empty
            // state because nothing was added.
            if (eventsList != null) {
                Collections.sort(eventsList);
                for (Event event: eventsList) {
                    if (!mPopularEvents.addEventSubItem(event, MAX_SUB_ITEMS_TO_SHOW)) {
                        break;
                    }
                }
            }

            if (mPopularEvents.getEventListSubItemsList() == null
                    || mPopularEvents.getEventListSubItemsList().isEmpty()) {
                mPopularEvents.setShouldShowEmptyList(true);
            }

            mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(final SHApiErrorResponse error) {
            // A failed request shows the empty state rather than leaving the loading placeholders
            // in place.
            mPopularEvents.setShouldShowEmptyList(true);
            mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponse() {
            // Stops the pull-to-refresh spinner. The popular, sports, theater, concerts and
            // recently viewed listeners all do this, so the first reply to arrive ends the spinner
            // even while other rows are still loading.
            mSwipeToRefreshLayout.setRefreshing(false);
            mPopularEvents.clearEventList();
            mPopularEvents.setShouldShowEmptyList(false);
            mPopularEvents.setShouldShowLoadingState(false);
        }
    };

    /**
     * Fills the sports row from recommendation results. As with the other row listeners,
     * onResponse clears the placeholders first, so onSuccess starts from an empty row and adds
     * performers until addSubItem refuses one at the cap.
     */
    private final SHApiResponseListener<GetPerformersRecommendationsResp> mGetSportsPerformersListener = new SHApiResponseListener<GetPerformersRecommendationsResp>() {

        @Override
        public void onSuccess(final GetPerformersRecommendationsResp object) {
            // Guarded because the sports row only exists when the configuration lists its key.
            if (mSportsCategory != null) {
                List<Performer> performers;
                Performer performer;
                ExploreSubItem<Performer> performerExploreSubItem;
                // Unlike the theater and concerts listeners, which test getNumFound, this row only
                // needs a non-null groups list before reading performers.
                if (object.getResults() != null && object.getResults().getGroups() != null) {
                    performers = object.getResults().getGroups();
                    for (int i = 0, max_sub_items = performers.size(); i < max_sub_items; i++) {
                        performer = performers.get(i);
                        performerExploreSubItem = new ExploreSubItem<>(mSportsCategory);
                        performerExploreSubItem.setModel(performer);
                        if (!mSportsCategory.addSubItem(performerExploreSubItem, MAX_SUB_ITEMS_TO_SHOW)) break;
                    }
                }
                // When nothing was added, the empty flag is set and ten blank items with no model
                // are put back so the row keeps its shape. fetchAnyMissingNames skips these
                // because their model is null.
                if (mSportsCategory.getSubItemsList() == null
                        || mSportsCategory.getSubItemsList().isEmpty()) {
                    mSportsCategory.clearList();
                    mSportsCategory.setShouldShowEmptyList(true);
                    for (int count = 0; count < MAX_SUB_ITEMS_TO_SHOW; count++) {
                        mSportsCategory.addSubItem(new ExploreSubItem<Performer>(mSportsCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                }

                // Only a response to a filter change animates the row; a normal refresh leaves the
                // flag false and the row appears without animation.
                if (mFilteredSportsCategory) {
                    mFilteredSportsCategory = false;
                    mSportsCategory.setShouldAnimateSubItemsList(true);
                }
            }
            // fetchAnyMissingNames returns how many performers lack a name and starts a grouping
            // lookup for each. With 0 the row is ready now; otherwise the grouping listener
            // notifies the adapter after the last lookup. For example, 2 blank names return 2, and
            // the redraw waits for both replies.
            if (fetchAnyMissingNames() == 0) {
                mExploreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(final SHApiErrorResponse error) {
            // A failure clears the filter flag without animating and shows the empty state over
            // ten blank placeholders, matching the no-results case above.
            if (mSportsCategory != null) {
                mFilteredSportsCategory = false;
                mSportsCategory.clearList();
                mSportsCategory.setShouldShowEmptyList(true);
                for (int count = 0; count < MAX_SUB_ITEMS_TO_SHOW; count++) {
                    mSportsCategory.addSubItem(new ExploreSubItem<Performer>(mSportsCategory), MAX_SUB_ITEMS_TO_SHOW);
                }
                mExploreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponse() {
            mSwipeToRefreshLayout.setRefreshing(false);
            // Clears the loading placeholders and flags before onSuccess or onFailure rebuilds the
            // row.
            if (mSportsCategory != null) {
                mSportsCategory.clearList();
                mSportsCategory.setShouldShowEmptyList(false);
                mSportsCategory.setShouldShowLoadingState(false);
            }
        }
    };

    /**
     * Patches a sports performer's name from its grouping. onResponse decrements mMissingNames
     * before onSuccess or onFailure runs, so the reply that brings it to 0 is the one that redraws
     * the adapter. With 3 pending lookups the replies take the count to 2, 1 and 0, and only the
     * third notifies.
     */
    private final SHApiResponseListener<Grouping> mGetGroupingByIdListener = new SHApiResponseListener<Grouping>() {
        @Override
        public void onSuccess(Grouping grouping) {
            // A negative count means getSports has started a new round whose names are not counted
            // yet, so this reply belongs to the earlier list and is dropped.
            if (mMissingNames < 0) return;
            String id = grouping.getId();
            // Matches the grouping id against each performer and stops at the first match. Blank
            // placeholders have a null model and are skipped.
            for (ExploreSubItem item : (List<ExploreSubItem>) mSportsCategory.getSubItemsList()) {
                Performer performer = (Performer) item.getModel();
                if (performer != null && performer.getId().equals(id)) {
                    performer.setName(grouping.getName());
                    break;
                }
            }
            if (mMissingNames == 0) mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // A failed lookup leaves the name blank but still counts toward reaching 0, so one
            // failure cannot hold back the redraw.
            if (mMissingNames == 0) mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponse() {
            mMissingNames--;
        }
    };

    /**
     * Theater row listener with the same clear-then-fill flow as the sports listener but no
     * missing-name lookup. Results are read only when getNumFound is above 0, and the adapter is
     * redrawn directly after the row is updated.
     */
    private final SHApiResponseListener<GetPerformersRecommendationsResp> mGetTheaterPerformersListener = new SHApiResponseListener<GetPerformersRecommendationsResp>() {

        @Override
        public void onSuccess(final GetPerformersRecommendationsResp object) {
            if (mTheaterCategory != null) {
                List<Performer> performers;
                Performer performer;
                ExploreSubItem<Performer> performerExploreSubItem;
                if (object.getResults() != null && object.getResults().getNumFound() > 0) {
                    performers = object.getResults().getGroups();
                    for (int i = 0, max_sub_items = performers.size(); i < max_sub_items; i++) {
                        performer = performers.get(i);
                        performerExploreSubItem = new ExploreSubItem<>(mTheaterCategory);
                        performerExploreSubItem.setModel(performer);
                        if (!mTheaterCategory.addSubItem(performerExploreSubItem, MAX_SUB_ITEMS_TO_SHOW))
                            break;
                    }
                }
                if (mTheaterCategory.getSubItemsList() == null
                        || mTheaterCategory.getSubItemsList().isEmpty()) {
                    mTheaterCategory.clearList();
                    mTheaterCategory.setShouldShowEmptyList(true);
                    for (int count = 0; count < MAX_SUB_ITEMS_TO_SHOW; count++) {
                        mTheaterCategory.addSubItem(new ExploreSubItem<Performer>(mTheaterCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                }

                // Consumes the flag set by onExploreFilterOptionClick so only the filtered
                // response animates its items.
                if (mFilteredTheaterCategory) {
                    mFilteredTheaterCategory = false;
                    mTheaterCategory.setShouldAnimateSubItemsList(true);
                }
            }
            // Runs even when the theater row does not exist, so other rows still redraw.
            mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(final SHApiErrorResponse error) {
            if (mTheaterCategory != null) {
                mFilteredTheaterCategory = false;
                mTheaterCategory.clearList();
                mTheaterCategory.setShouldShowEmptyList(true);
                for (int count = 0; count < MAX_SUB_ITEMS_TO_SHOW; count++) {
                    mTheaterCategory.addSubItem(new ExploreSubItem<Performer>(mTheaterCategory), MAX_SUB_ITEMS_TO_SHOW);
                }
                mExploreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponse() {
            mSwipeToRefreshLayout.setRefreshing(false);
            if (mTheaterCategory != null) {
                mTheaterCategory.clearList();
                mTheaterCategory.setShouldShowEmptyList(false);
                mTheaterCategory.setShouldShowLoadingState(false);
            }

        }
    };

    /**
     * Concerts row listener, identical in flow to the theater listener: results count only when
     * getNumFound is above 0, an empty or failed response shows the empty state over ten blank
     * placeholders, and the adapter is redrawn at the end.
     */
    private final SHApiResponseListener<GetPerformersRecommendationsResp> mGetConcertsPerformersListener = new SHApiResponseListener<GetPerformersRecommendationsResp>() {

        @Override
        public void onSuccess(final GetPerformersRecommendationsResp object) {
            if (mConcertsCategory != null) {
                List<Performer> performers;
                Performer performer;
                ExploreSubItem<Performer> performerExploreSubItem;
                if (object.getResults() != null && object.getResults().getNumFound() > 0) {
                    performers = object.getResults().getGroups();
                    for (int i = 0, max_sub_items = performers.size(); i < max_sub_items; i++) {
                        performer = performers.get(i);
                        performerExploreSubItem = new ExploreSubItem<>(mConcertsCategory);
                        performerExploreSubItem.setModel(performer);
                        if (!mConcertsCategory.addSubItem(performerExploreSubItem, MAX_SUB_ITEMS_TO_SHOW))
                            break;
                    }
                }
                if (mConcertsCategory.getSubItemsList() == null
                        || mConcertsCategory.getSubItemsList().isEmpty()) {
                    mConcertsCategory.clearList();
                    mConcertsCategory.setShouldShowEmptyList(true);
                    for (int count = 0; count < MAX_SUB_ITEMS_TO_SHOW; count++) {
                        mConcertsCategory.addSubItem(new ExploreSubItem<Performer>(mConcertsCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                }

                if (mFilteredConcertsCategory) {
                    mFilteredConcertsCategory = false;
                    mConcertsCategory.setShouldAnimateSubItemsList(true);
                }
            }
            mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(final SHApiErrorResponse error) {
            if (mConcertsCategory != null) {
                mFilteredConcertsCategory = false;
                mConcertsCategory.clearList();
                mConcertsCategory.setShouldShowEmptyList(true);
                for (int count = 0; count < MAX_SUB_ITEMS_TO_SHOW; count++) {
                    mConcertsCategory.addSubItem(new ExploreSubItem<Performer>(mConcertsCategory), MAX_SUB_ITEMS_TO_SHOW);
                }
                mExploreAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponse() {
            mSwipeToRefreshLayout.setRefreshing(false);
            if (mConcertsCategory != null) {
                mConcertsCategory.clearList();
                mConcertsCategory.setShouldShowEmptyList(false);
                mConcertsCategory.setShouldShowLoadingState(false);
            }
        }
    };

    /**
     * Resolves the recently viewed row and then starts loading the rest of the page through
     * refreshData, so the other rows only begin their requests after this reply is handled.
     */
    private final SHApiResponseListener<GetEventsResp> mGetRecentlyViewedEventsListener = new SHApiResponseListener<GetEventsResp>() {

        @Override
        public void onSuccess(final GetEventsResp object) {
            if (mRecentlyViewedCategory != null) {
                // The returned events are reduced to those still in the future and ordered from
                // the stored id list, which is also written back to preferences, before up to
                // MAX_SUB_ITEMS_TO_SHOW of them are added.
                if (!object.getEvents().isEmpty()) {
                    //there are (currently in the time frame) search results for the recently viewed events
                    final List<Event> sortedBackingList = removeExpiredEventsAndSortByRecentlyViewed(object.getEvents());
                    for (Event event: sortedBackingList) {
                        ExploreSubItem<Event> eventExploreSubItem = new ExploreSubItem<>(mRecentlyViewedCategory);
                        eventExploreSubItem.setModel(event);
                        if (!mRecentlyViewedCategory.addSubItem(eventExploreSubItem, MAX_SUB_ITEMS_TO_SHOW)) {
                            break;
                        }
                    }

                    // Every returned event had passed or was not in the stored id list, so the row
                    // is removed from the page.
                    if (mRecentlyViewedCategory.getSubItemsList() == null
                            || mRecentlyViewedCategory.getSubItemsList().isEmpty()) {
                        //no search event is not expired and in current date time range to be in the list
                        mExploreCategories.remove(mRecentlyViewedCategory);
                    }
                } else {
                    // No events came back for the stored ids, so the row is removed.
                    mExploreCategories.remove(mRecentlyViewedCategory);
                }
            }
            mExploreAdapter.notifyDataSetChanged();
            // Redrawing first shows the recently viewed result before the other rows reset to
            // their loading placeholders.
            refreshData();
        }

        // On failure the row is removed, but the rest of the page still loads.
        @Override
        public void onFailure(final SHApiErrorResponse error) {
            //there was a catalogService failure
            mExploreCategories.remove(mRecentlyViewedCategory);
            refreshData();
            mExploreAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponse() {
            // Clears the placeholders and flags before onSuccess adds the real events.
            mSwipeToRefreshLayout.setRefreshing(false);
            if (mRecentlyViewedCategory != null) {
                mRecentlyViewedCategory.clearList();
                mRecentlyViewedCategory.setShouldShowLoadingState(false);
                mRecentlyViewedCategory.setShouldShowEmptyList(false);
            }
        }
    };
    private AppBarLayout mAppBarLayout;
    private ExploreAdapterV2 mExploreAdapter;

    public static ExploreFragmentV2 newInstance() {
        return new ExploreFragmentV2();
    }

    /**
     * Basic fragment lifecycle methods
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to RxBus in onCreate rather than onCreateView, so the subscriptions last
        // until onDestroy disposes them.
        setUserVisibleHint(false);
        registerEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.explore_v2, container, false);
        mAppBarLayout = rootView.findViewById(R.id.explore_app_bar_layout);
        mSearchBar = rootView.findViewById(R.id.header_search);
        mSearchFiltersView = rootView.findViewById(R.id.header_filters);

        mExploreRecyclerView = rootView.findViewById(R.id.explore_recycler);

        mExploreCategories = new ArrayList<>();
        // The adapter is created before initCategories, which ends by calling setData on it.
        mExploreAdapter = new ExploreAdapterV2(getFragContext());
        mExploreAdapter.setOnFilterOptionsClickListener(this);
        mSwipeToRefreshLayout = rootView.findViewById(R.id.swipe_to_refresh_layout);
        mSwipeToRefreshLayout.setOnRefreshListener(this);
        mExploreAdapter.setOnAllClickListener(this);
        mExploreRecyclerView.setAdapter(mExploreAdapter);
        mExploreRecyclerView.setLayoutManager(new LinearLayoutManager(getFragContext(), RecyclerView.VERTICAL, false /* reverseLayout */));
        setupSearchBar();
        setupFiltersView();

        // initCategories has to run before the banner observers and refreshPage, since both read
        // the category fields it sets.
        initCategories();
        observePencilBanner();
        observeZatcaBanner();
        refreshPage();
		return rootView;
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the location and date subscriptions made in registerEvents.
        compositeDisposable.dispose();
    }

    @Override
    public void onExploreFilterOptionClick(int categoryId, SHGenre categoryFilterOption) {
        // categoryId is the parent genre id of the row whose filter was chosen. The chosen genre
        // becomes that row's subtitle, selected sub-category and genre type, and is saved as the
        // row's preference so initCategories restores it next time. The row is then refetched with
        // its filtered flag set so the new items animate in. Ids of other genres are ignored.
        if (categoryId == SHGenre.Sports.getId()) {
            mSportsGenreToSearch = categoryFilterOption;
            mSportsCategory.setSubtitle(mSportsGenreToSearch.getName(getFragContext()));
            mSportsCategory.setSelectedSubCategoryId(mSportsGenreToSearch.getId());
            mSportsCategory.setGenreType(mSportsGenreToSearch.getGenreType());
            mFilteredSportsCategory = true;
            preferenceManager.getValue().setSportsCategoryFilter(mSportsGenreToSearch.getId());
            getSports();
        } else if (categoryId == SHGenre.Theater.getId()) {
            mTheaterGenreToSearch = categoryFilterOption;
            mTheaterCategory.setSubtitle(mTheaterGenreToSearch.getName(getFragContext()));
            mTheaterCategory.setSelectedSubCategoryId(mTheaterGenreToSearch.getId());
            mTheaterCategory.setGenreType(mTheaterGenreToSearch.getGenreType());
            mFilteredTheaterCategory = true;
            preferenceManager.getValue().setTheaterCategoryFilter(mTheaterGenreToSearch.getId());
            getTheater();
        } else if (categoryId == SHGenre.Concert.getId()) {
            mConcertGenreToSearch = categoryFilterOption;
            mConcertsCategory.setSubtitle(mConcertGenreToSearch.getName(getFragContext()));
            mConcertsCategory.setSelectedSubCategoryId(mConcertGenreToSearch.getId());
            mConcertsCategory.setGenreType(mConcertGenreToSearch.getGenreType());
            mFilteredConcertsCategory = true;
            preferenceManager.getValue().setConcertsCategoryFilter(mConcertGenreToSearch.getId());
            getConcerts();
        }
    }

    @Override
    public void onFilterOptionsClick(int type, String genreType, String selectedSubCategory) {
        FragmentManager fragmentManager = getFragmentManager();

        // The tag lookup keeps a second tap from opening another filter dialog while one is
        // showing.
        if (fragmentManager.findFragmentByTag(FILTER_OPTIONS_TAG) != null) {
            //no duplicate instances
            return;
        }
        ExploreFilterOptionsFragment dialog = ExploreFilterOptionsFragment.newInstance(type, genreType, selectedSubCategory);
        // The dialog reports the chosen genre back to onExploreFilterOptionClick.
        dialog.setOnExploreFilterOptionClickListener(this);
        dialog.show(fragmentManager, FILTER_OPTIONS_TAG);
    }

    @Override
    public boolean onFragScrollingUp() {
        // Stops any fling before smooth-scrolling to the top and expands the app bar. Returns true
        // in every case.
        if (mExploreRecyclerView != null) {
            mExploreRecyclerView.stopScroll();
            mExploreRecyclerView.smoothScrollToPosition(0);
        }
        if (mAppBarLayout != null) {
            mAppBarLayout.setExpanded(true);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any fling still running while the fragment is paused.
        if (mExploreRecyclerView != null) {
            mExploreRecyclerView.stopScroll();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same path as the first load: recently viewed first when that
        // row exists, then the other rows.
        refreshPage();
    }

    @Override
	public void onResume() {
		super.onResume();
		// The favorites flag signals that a favorite changed on another screen. The rows redraw
		// once, and the flag is reset so later resumes skip the redraw.
		if (FavoritesPrefs.getFavoriteChanged()) {
            mExploreAdapter.notifyDataSetChanged();
            FavoritesPrefs.setFavoriteChanged(false);
        }
        // Forwards onResume to the search bar, then logs the screen view on every resume.
        mSearchBar.onResume();
        trackScreenView();
	}

    /**
     * This method handles displaying the proper Fragment when tapping on 'See All'
     * @param categoryId Your category's unique id that you used to create your ExploreCategory
     * @param subtitle if category needs a subtitle (e. g., Sports->Basketball)
     */
    @Override
    public void onSeeAllClick(int categoryId, String subtitle, int selectedSubCategoryId) {
        // Popular events and recently viewed open event lists built from the filter view's current
        // date range, and every other row opens a performer list for its category and selected
        // sub-category. The two ExploreSeeAllFragment.newInstance overloads take their arguments
        // in different orders.
        if (categoryId == ExploreUtilities.CATEGORY_POPULAR_EVENTS_ID) {
            EventListExploreSeeAllFragment popularFragment =
                EventListExploreSeeAllFragment.Companion.newInstance(mSearchFiltersView.getDateRange(), EventListExploreSeeAllFragment.LIST_TYPE_POPULAR);
            HomeNavigationManager.openContent(getZalneVanActivity(), popularFragment);
        } else if (categoryId == ExploreUtilities.CATEGORY_RECENTLY_VIEWED_ID) {
            ExploreSeeAllFragment exploreSeeAllFragment =
                ExploreSeeAllFragment.newInstance(ExploreSeeAllAdapter.VIEW_TYPE_EVENT, mSearchFiltersView.getDateRange(), subtitle, categoryId);
            HomeNavigationManager.openContent(getZalneVanActivity(), exploreSeeAllFragment);
        } else {
            ExploreSeeAllFragment exploreSeeAllFragment =
                ExploreSeeAllFragment.newInstance(categoryId, subtitle, ExploreSeeAllAdapter.VIEW_TYPE_PERFORMER, selectedSubCategoryId);
            HomeNavigationManager.openContent(getZalneVanActivity(), exploreSeeAllFragment);
        }
    }

    /**
     * Resets the counter to 0, then for each sports item whose performer has a null or empty name
     * increments it and requests that grouping by id. Returns the number of lookups started. It
     * reads the sports row's current items, so it only gives a useful count after onSuccess has
     * filled the row.
     */
    private int fetchAnyMissingNames() {
        mMissingNames = 0;
        List<ExploreSubItem> items = mSportsCategory.getSubItemsList();
        if (items != null) {
            Performer performer;
            for (ExploreSubItem item : items) {
                performer = (Performer) item.getModel();
                if (performer != null && TextUtils.isEmpty(performer.getName())) {
                    mMissingNames++;
                    CatalogGroupingServices.getGroupingInfo(this, performer.getId(), mGetGroupingByIdListener);
                }
            }
        }
        return mMissingNames;
    }

    private void fetchRecentlyViewedEvents() {
        // Preferences hold the recently viewed ids as one string joined with OR_STRING, which
        // removeExpiredEventsAndSortByRecentlyViewed rewrites after each response.
        final String recentlyViewedIds = preferenceManager.getValue().getRecentlyViewedEvents();

        /*
        if the string of event ids is empty, then do not make the network call
        and remove the RecentlyViewedCategory from the List
        */
        if (recentlyViewedIds.isEmpty()) {
            // With no stored ids the row is dropped and the other rows load at once, with no
            // network call.
            mExploreCategories.remove(mRecentlyViewedCategory);
            refreshData();
        } else {
            // An earlier refresh may have removed the row, so it is put back at its original index
            // before the request fills it.
            if (!mExploreCategories.contains(mRecentlyViewedCategory)) {
                mExploreCategories.add(mPositionOfRecentlyViewedInList,
                        mRecentlyViewedCategory);
            }
            //the string of recently viewed event ids is not empty, continue normal flow, and make the network call
            SearchCatalogEventServices.getMultipleEventsById(this, recentlyViewedIds, mGetRecentlyViewedEventsListener,
                    preferenceManager.getValue().getRecentlyViewedEventsListFromString(recentlyViewedIds).size(),
                    locationRulesIntlEvents.getShowEventsWithSourceIds(false),
                    locationRulesIntlEvents.allowedCountryList());
        }
    }

    private void getConcerts() {
        // Resets the row to ten blank placeholders in the loading state and redraws before the
        // request, so the user sees loading while recommendations for the selected concert genre's
        // id and type are fetched, asking for MAX_SUB_ITEMS_TO_SHOW + 1 results.
        mConcertsCategory.clearList();
        mConcertsCategory.setShouldShowEmptyList(false);
        mConcertsCategory.setShouldShowLoadingState(true);
        for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
            mConcertsCategory.addSubItem(new ExploreSubItem<Performer>(mConcertsCategory), MAX_SUB_ITEMS_TO_SHOW);
        }
        mExploreAdapter.notifyDataSetChanged();
        RecommendationsServices.getBFNRecommendations(this, MAX_SUB_ITEMS_TO_SHOW + 1, 0, mGetConcertsPerformersListener, mConcertGenreToSearch.getId().toString(), mConcertGenreToSearch.getGenreType());
    }

    private SHGenre getConcertsCategoryFilter(final int id) {
        // Looks the stored filter id up among the concert filter genres. When no genre matches,
        // the top-level Concert genre is used, so the row always has a genre to search.
        SHGenre concertsCategoryFilter = exploreUtilities.getValue()
                .findSHGenreWithIdAndCategory(id, "concerts_category_filter");
        return concertsCategoryFilter != null ? concertsCategoryFilter : SHGenre.Concert;
    }

    private void getPopularEvents() {
        // When all locations is enabled, lat/lng and radius are sent as null; otherwise they come
        // from the saved location preference, with the radius cast to an int so 25.9 becomes 25.
        // Asks for 11 events sorted by popularity descending within the filter view's date range,
        // excluding parking and applying the international location rules.
        SearchEventsRequest request = new SearchEventsRequest.Builder()
                .latLng(LocationPreferenceManager.isAllLocationsEnabled() ? null : LocationPreferenceManager.getLocationPreference().getLatLng())
                .radius(LocationPreferenceManager.isAllLocationsEnabled() ? null : Integer.valueOf((int) LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius()))
                .dateRange(mSearchFiltersView.getDateRange())
                .start(0)
                .limit(11)
                .sortPreference("popularity desc")
                .allowedCountryCodes(locationRulesIntlEvents.allowedCountryList())
                .parking(Boolean.FALSE)
                .sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
                .build();
        SearchCatalogEventServices.searchEvents(
                this,
                mGetEventsListener,
                request,
                false,
                true
        );
    }

    private void getSports() {
        // Same loading reset as getConcerts, for the selected sports genre.
        mSportsCategory.clearList();
        mSportsCategory.setShouldShowEmptyList(false);
        mSportsCategory.setShouldShowLoadingState(true);
        for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
            mSportsCategory.addSubItem(new ExploreSubItem<Performer>(mSportsCategory), MAX_SUB_ITEMS_TO_SHOW);
        }
        mExploreAdapter.notifyDataSetChanged();
        // Sets the counter negative before the request so grouping replies still arriving from the
        // previous list are ignored until the new sports response recounts missing names.
        mMissingNames = -1;
        RecommendationsServices.getBFNRecommendations(this, MAX_SUB_ITEMS_TO_SHOW + 1, 0, mGetSportsPerformersListener, mSportsGenreToSearch.getId().toString(), mSportsGenreToSearch.getGenreType());
    }

    private SHGenre getSportsCategoryFilter(final int id) {
        // Falls back to the top-level Sports genre when the stored id matches no sports filter
        // genre.
        SHGenre sportsCategoryFilter = exploreUtilities.getValue()
                .findSHGenreWithIdAndCategory(id, "sports_category_filter");
        return sportsCategoryFilter != null ? sportsCategoryFilter : SHGenre.Sports;
    }

    private void getTheater() {
        // Same loading reset as getConcerts, for the selected theater genre.
        mTheaterCategory.clearList();
        mTheaterCategory.setShouldShowEmptyList(false);
        mTheaterCategory.setShouldShowLoadingState(true);
        for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
            mTheaterCategory.addSubItem(new ExploreSubItem<Performer>(mTheaterCategory), MAX_SUB_ITEMS_TO_SHOW);
        }
        mExploreAdapter.notifyDataSetChanged();
        RecommendationsServices.getBFNRecommendations(this, MAX_SUB_ITEMS_TO_SHOW + 1, 0, mGetTheaterPerformersListener, mTheaterGenreToSearch.getId().toString(), mTheaterGenreToSearch.getGenreType());
    }

    private SHGenre getTheaterCategoryFilter(final int id) {
        // Falls back to the top-level Theater genre when the stored id matches no theater filter
        // genre.
        SHGenre theaterCategoryFilter = exploreUtilities.getValue()
                .findSHGenreWithIdAndCategory(id, "theater_category_filter");
        return theaterCategoryFilter != null ? theaterCategoryFilter : SHGenre.Theater;
    }

    private void initCategories() {
        //initialize filters, default to main category is no filter selected
        mSportsGenreToSearch = getSportsCategoryFilter(preferenceManager.getValue().getSportsCategoryFilterId());
        mConcertGenreToSearch = getConcertsCategoryFilter(preferenceManager.getValue().getConcertsCategoryFilterId());
        mTheaterGenreToSearch = getTheaterCategoryFilter(preferenceManager.getValue().getTheaterCategoryFilterId());

        // Clearing first keeps a rebuild from adding a second copy of each row.
        if (!mExploreCategories.isEmpty()) mExploreCategories.clear();

        int n = 0;
        // Rows are created in configuration order. Keys that are absent leave their field null,
        // which later makes refreshData and the banner observers skip that row.
        for (String category:
        LocalizationConfigurationHelper.getLocalizationConfiguration().getSHExplore().getCategories()) {
            n++;
            switch (category) {
                case CATEGORY_KEY_RECENTLY_VIEWED:
                    //add Recently Viewed category
                    StringBuilder categories = new StringBuilder();
                    categories.append(n).append(" ").append(RECENTLY_VIEWED).append(", ");
                    // Recently viewed rows hold events, so the row uses the event sub-item view
                    // type, unlike the performer rows below.
                    mRecentlyViewedCategory = new ExploreAdapterV2.ExploreCategory(ExploreUtilities.CATEGORY_RECENTLY_VIEWED_ID, ExploreSubItemAdapter.VIEW_TYPE_EVENT, HomeItem.VIEW_TYPE_PERFORMER_LIST);
                    mRecentlyViewedCategory.setSubtitle(getString(R.string.explore_recently_viewed));
                    mRecentlyViewedCategory.setTrackingName(RECENTLY_VIEWED);
                    mRecentlyViewedCategory.clearList();
                    mRecentlyViewedCategory.setShouldShowLoadingState(true);
                    for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
                        mRecentlyViewedCategory.addSubItem(new ExploreSubItem<Event>(mRecentlyViewedCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                    mExploreCategories.add(mRecentlyViewedCategory);
                    // Records where the row sits among the rows built so far, so
                    // fetchRecentlyViewedEvents can reinsert it after a removal.
                    mPositionOfRecentlyViewedInList = mExploreCategories.indexOf(mRecentlyViewedCategory);
                    break;
                case CATEGORY_PENCIL_BANNER:
                    //add pencil banner category
                    StringBuilder bannerCategory = new StringBuilder();
                    bannerCategory.append(n).append(" ").append(PENCIL_BANNER).append(", ");
                    pencilBannerCategory = new ExploreAdapterV2.PencilBannerCategory(ExploreUtilities.CATEGORY_PENCIL_BANNER_ID, 999999, HomeItem.VIEW_TYPE_PENCIL_BANNER);
                    mExploreCategories.add(pencilBannerCategory);
                    break;
                case CATEGORY_KEY_POPULAR:
                    //add popular events category
                    StringBuilder popularEvents = new StringBuilder();
                    popularEvents.append(n).append(" ").append(POPULAR_EVENTS).append(", ");
                    mPopularEvents = new ExploreAdapterV2.ExploreCategory(999999, 9999999, HomeItem.VIEW_TYPE_POPULAR_EVENT_LIST);
                    mPopularEvents.setShouldShowLoadingState(true);
                    for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
                        // Popular events placeholders are blank Event objects added with
                        // addEventSubItem, not ExploreSubItems like the other rows.
                        mPopularEvents.addEventSubItem(new Event(), MAX_SUB_ITEMS_TO_SHOW);
                    }
                    mExploreCategories.add(mPopularEvents);
                    break;
                case CATEGORY_KEY_SPORTS:
                    //add sports category
                    StringBuilder sports = new StringBuilder();
                    sports.append(n).append(" ").append(SPORTS).append(", ");
                    // The row id is the Sports genre id, which onExploreFilterOptionClick and
                    // onSeeAllClick later receive to identify this row.
                    mSportsCategory = new ExploreAdapterV2.ExploreCategory(SHGenre.Sports.getId(), ExploreSubItemAdapter.VIEW_TYPE_PERFORMER, HomeItem.VIEW_TYPE_PERFORMER_LIST);
                    mSportsCategory.setTitle(getString(R.string.explore_sports));
                    mSportsCategory.setSubtitle(getString(mSportsGenreToSearch.getNameResourceId()));
                    mSportsCategory.setTrackingName(SPORTS);
                    mSportsCategory.setGenreType(mSportsGenreToSearch.getGenreType());
                    mSportsCategory.setSelectedSubCategoryId(mSportsGenreToSearch.getId());
                    mSportsCategory.clearList();
                    mSportsCategory.setShouldShowLoadingState(true);
                    for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
                        mSportsCategory.addSubItem(new ExploreSubItem<Performer>(mSportsCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                    mExploreCategories.add(mSportsCategory);
                    break;
                case CATEGORY_KEY_THEATER:
                    //add theater category
                    StringBuilder theaters = new StringBuilder();
                    theaters.append(n).append(" ").append(THEATER_COMEDY).append(", ");
                    mTheaterCategory = new ExploreAdapterV2.ExploreCategory(SHGenre.Theater.getId(), ExploreSubItemAdapter.VIEW_TYPE_PERFORMER, HomeItem.VIEW_TYPE_PERFORMER_LIST);
                    mTheaterCategory.setTitle(getString(R.string.explore_theater_and_comedy));
                    mTheaterCategory.setTrackingName(THEATER_COMEDY);
                    mTheaterCategory.setSubtitle(getString(mTheaterGenreToSearch.getNameResourceId()));
                    mTheaterCategory.setGenreType(mTheaterGenreToSearch.getGenreType());
                    mTheaterCategory.setSelectedSubCategoryId(mTheaterGenreToSearch.getId());
                    mTheaterCategory.clearList();
                    mTheaterCategory.setShouldShowLoadingState(true);
                    for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
                        mTheaterCategory.addSubItem(new ExploreSubItem<Performer>(mTheaterCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                    mExploreCategories.add(mTheaterCategory);
                    break;
                case CATEGORY_KEY_CONCERTS:
                    //add concert category
                    StringBuilder concerts = new StringBuilder();
                    concerts.append(n).append(" ").append(CONCERTS).append(", ");
                    mConcertsCategory = new ExploreAdapterV2.ExploreCategory(SHGenre.Concert.getId(), ExploreSubItemAdapter.VIEW_TYPE_PERFORMER, HomeItem.VIEW_TYPE_PERFORMER_LIST);
                    mConcertsCategory.setTitle(getString(R.string.explore_concerts));
                    mConcertsCategory.setSubtitle(getString(mConcertGenreToSearch.getNameResourceId()));
                    mConcertsCategory.setTrackingName(CONCERTS);
                    mConcertsCategory.setGenreType(mConcertGenreToSearch.getGenreType());
                    mConcertsCategory.setSelectedSubCategoryId(mConcertGenreToSearch.getId());
                    mConcertsCategory.clearList();
                    mConcertsCategory.setShouldShowLoadingState(true);
                    for (int i = 0; i < MAX_SUB_ITEMS_TO_SHOW; i++) {
                        mConcertsCategory.addSubItem(new ExploreSubItem<Performer>(mConcertsCategory), MAX_SUB_ITEMS_TO_SHOW);
                    }
                    mExploreCategories.add(mConcertsCategory);
                    break;
                case CATEGORY_ZATCA_BANNER:
                    zatcaBannerCategory = new ExploreAdapterV2.ZatcaBannerCategory(ExploreUtilities.CATEGORY_ZATCA_BANNER_ID, 999999, HomeItem.VIEW_ZATCA);
                    mExploreCategories.add(zatcaBannerCategory);
                    break;
            }
        }

        //The Adapter has the explore categories data
        mExploreAdapter.setData(mExploreCategories);
    }

    /**
     * Strict comparison in milliseconds: an event dated exactly at the reference time returns
     * false and is treated as expired.
     */
    private boolean isDateAfterCurrentDate(Date dateHappeningOn, Date currentDate) {
        if (dateHappeningOn.getTime() > currentDate.getTime()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Observed against the view lifecycle. A null banner removes the row; a non-null one is stored
     * on the row, and if the row had been removed it returns at index 0 rather than its configured
     * position. When the configuration has no pencil banner key the row object is null and nothing
     * changes.
     */
    private void observePencilBanner() {
        exploreViewModel.getValue().pencilBanner()
                .observe(getViewLifecycleOwner(), pencilBanner -> {
                    if (pencilBanner == null) {
                        if (pencilBannerCategory != null) {
                            mExploreCategories.remove(pencilBannerCategory);
                            mExploreAdapter.setData(mExploreCategories);
                        }
                    } else {
                        if (pencilBannerCategory != null) {
                            pencilBannerCategory.setPencilBanner(pencilBanner);
                            if (!mExploreCategories.contains(pencilBannerCategory)) {
                                mExploreCategories.add(0, pencilBannerCategory);
                            }
                            mExploreAdapter.setData(mExploreCategories);
                        }
                    }
                });
    }

    /**
     * Same presence toggle as the pencil banner, but the emitted item is not stored on the row;
     * only whether it is null decides if the row is shown.
     */
    private void observeZatcaBanner() {
        exploreViewModel.getValue().zatcaBanner()
                .observe(getViewLifecycleOwner(), zatcaViewItem -> {
                    if (zatcaViewItem == null) {
                        if (zatcaBannerCategory != null) {
                            mExploreCategories.remove(zatcaBannerCategory);
                            mExploreAdapter.setData(mExploreCategories);
                        }
                    } else {
                        if (zatcaBannerCategory != null) {
                            if (!mExploreCategories.contains(zatcaBannerCategory)) {
                                mExploreCategories.add(0, zatcaBannerCategory);
                            }
                            mExploreAdapter.setData(mExploreCategories);
                        }
                    }
                });
    }

    private void openSearch(boolean isMicClicked) {
        // Opens the search screen with a null second argument, starting voice input when
        // isMicClicked is true.
        startActivity(SearchActivity.Companion.newIntent(getFragContext(), null, isMicClicked));
    }

    private void refreshData() {
        // Each row is fetched only when the configuration created it, so missing rows are skipped
        // without errors.
        if (mPopularEvents != null) getPopularEvents();

        if (mConcertsCategory != null) getConcerts();

        if (mSportsCategory != null) getSports();

        if (mTheaterCategory != null) getTheater();
    }

    private void refreshPage() {
        // The recently viewed path calls refreshData from its own listener or from the empty-ids
        // branch, so exactly one of the two branches starts the other rows.
        if (mRecentlyViewedCategory != null) {
            fetchRecentlyViewedEvents();
        } else {
            refreshData();
        }
    }

    private void registerEvents() {
        compositeDisposable.add(
                RxBus.getInstance().register(SelectedLocationChangedEvent.class).subscribe(event -> {
                    // Lets ExploreUtilities update its categories for the new location before the
                    // page is reloaded.
                    exploreUtilities.getValue().updateCategoriesAfterLocationChanged();
                    refreshPage();
                })
        );

        compositeDisposable.add(
                RxBus.getInstance().register(SelectedDateChangedEvent.class).subscribe(event -> {
                    refreshPage();
                })
        );
    }

    private List<Event> removeExpiredEventsAndSortByRecentlyViewed(List<Event> rawEventsList){
        // The formatter's calendar, set to the GMT zone, supplies the reference time each event's
        // date is compared against.
        DateFormat df = DateFormat.getTimeInstance();
        TimeZone gmtTime = TimeZone.getTimeZone("gmt");
        df.setTimeZone(gmtTime);
        Calendar calendarToGetGMTTime = df.getCalendar();

        HashMap<String, Event> eventsMap = new HashMap<>();
        //create a List of valid search events (events with dates in the future, after the current date time)
        List<String> recentlyViewedIds = preferenceManager.getValue().getRecentlyViewedEventsList();

        Date eventListDate;
        for (Event eventFromList: rawEventsList) {
            // A NullPointerException while reading one event skips only that event.
            try {
                if (eventFromList == null || eventFromList.getDateUtc() == null) continue;
                // The "+0000" suffix is stripped so the UTC date string fits the zone-less
                // pattern.
                eventListDate = DateTimeUtils.getDate(eventFromList.getDateUtc()
                        .replace("+0000", ""), "yyyy-MM-dd'T'HH:mm:ss");

                // Future events are kept by id; a passed event's id is removed from the stored
                // list so it is not saved again.
                if (isDateAfterCurrentDate(eventListDate, calendarToGetGMTTime.getTime())) {
                    eventsMap.put(eventFromList.getId(), eventFromList);
                } else {
                    //remove events that have past from being saved in the recently viewed
                    recentlyViewedIds.remove(eventFromList.getId());
                }
            } catch (NullPointerException ignored) {
            }
        }

        //create a list of proper and updated recently viewed events to display
        List<Event> properSortOfRecentlyViewed = new ArrayList<>();
        StringBuilder newRecentlyViewedString = null;
        // Walks the stored ids in order, keeping only those with a future event in the response
        // and skipping repeats. Each kept event is inserted at index 0, so display order is the
        // reverse of stored order: stored ids A, B, C give the string "A |B |C" and the list C, B,
        // A.
        for (String id : recentlyViewedIds) {
            //if the event is in the map then add it to the arrayList of proper Event objects
            if (eventsMap.containsKey(id)) {
                if (!properSortOfRecentlyViewed.contains(eventsMap.get(id))) {
                    if (newRecentlyViewedString == null) {
                        newRecentlyViewedString = new StringBuilder(id);
                    } else {
                        newRecentlyViewedString.append(OR_STRING).append(id);
                    }
                    properSortOfRecentlyViewed.add(0, eventsMap.get(id));
                }
            }
        }
        // Ids whose events were not returned are dropped from the saved string as well. When no id
        // survives, newRecentlyViewedString is still null at this point.
        preferenceManager.getValue().setRecentlyViewedEvents(newRecentlyViewedString);
        return properSortOfRecentlyViewed;
    }

    private void setupFiltersView() {
        mSearchFiltersView.setLocationFilterActionInterceptor(view -> false);
        // Attaches the page name "Explore" to the filter view's tracking.
        mSearchFiltersView.setPageNameForTracking("Explore");
    }

    private void setupSearchBar() {
        // Tapping the text field or the search button opens search without voice input.
        mSearchBar.setSearchEditInteraction(() -> openSearch(false));

        mSearchBar.setSearchButtonInteraction(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openSearch(false);
            }
        });

        // The mic button is shown as enabled only when the device supports voice input.
        mSearchBar.setVoiceInputEnabled(VoiceInputHelperKt.isVoiceInputSupported(requireActivity()));

        mSearchBar.setMicButtonInteraction(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                openSearch(true);
            }
        });
    }

    private void trackScreenView() {
        // Sends one screen view to the UxCam helper and one to the app's tracker. user_id and
        // visit_guid both carry the user GUID.
        TrackAnalyticsEvent eventScreenView = new TrackAnalyticsEvent()
                .logName("screen_view")
                .addProperty("screen_name", "explore")
                .addProperty("user_id", User.getInstance().getUserGuid())
                .addProperty("visit_guid", User.getInstance().getUserGuid());

        uxCamTrackingHelper.getValue().trackScreenView("explore");
        zalneVanTrackManager.trackAnalyticsEvent(eventScreenView);
    }

}
