/*
 * Shows search results for one query as a single scrolling list with performer, venue and event
 * sections, filled by two network requests: a suggestions request for performers and venues, and a
 * catalog event search for events. onCreate reads the arguments, starts the view model and
 * subscribes to location, date and currency changes. onViewCreated builds the section headers, the
 * merged adapter and the list, then calls refreshData, which resets paging and sends both
 * requests. Scrolling near the end appends further event pages. A pending-call counter decides
 * when the spinner and footer are removed, and a refresh counter lets late page responses be
 * dropped. Item clicks go to the view model, whose LiveData is observed here to open screens or
 * dialogs.
 */
package com.zalnevan.search;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.koin.java.KoinJavaComponent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.commonsware.cwac.merge.MergeAdapter;
import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.accountentry.authentication.AuthenticationCallback;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.buy.event.EventActivity;
import com.zalnevan.buy.event.domain.EventExtensionsKt;
import com.zalnevan.buy.event.domain.EventPageData;
import com.zalnevan.buy.event.domain.VenueConfigurationExtensionsKt;
import com.zalnevan.buy.event.views.SoldOutSmallDialogFragment;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.R;
import com.zalnevan.core.localization.LocalizationConfigurationHelper;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.models.favorites.GetFollowsResp;
import com.zalnevan.core.util.EventUtils;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.api.follows.FollowsServices;
import com.zalnevan.features.advisorycurrency.view.AdvisoryCurrency;
import com.zalnevan.general.events.SelectedDateChangedEvent;
import com.zalnevan.inventory.InventoryUtils;
import com.zalnevan.inventory.api.GetSearchSuggestionResp;
import com.zalnevan.inventory.api.SearchSuggestServices;
import com.zalnevan.inventory.models.LocationRequestData;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.library.diagnostics.usecase.ErrorReporter;
import com.zalnevan.location.events.SelectedLocationChangedEvent;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.search.adapters.ResultsAdapter;
import com.zalnevan.search.adapters.results.PerformerResultsAdapter;
import com.zalnevan.search.adapters.results.VenueResultsAdapter;
import com.zalnevan.search.views.SearchFiltersView;
import com.zalnevan.sell.views.main.ListingOverviewActivity;
import com.zalnevan.uikit.views.ZalneVanAlertDialog;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;
import com.zalnevan.uikit.views.ZalneVanSearchBar;

import com.jakewharton.rxbinding3.widget.RxAdapterView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Lazy;
import kotlin.Unit;

public class SearchResultsFragment extends ZalneVanFragment implements SwipeRefreshLayout.OnRefreshListener, AuthenticationCallback {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_QUERY = "arg_query";
    private static final String ARG_ONLY_EVENT = "arg_only_event";
    private static final String ARG_SELL_REDIRECT = "arg_redirect_sell";
    /**
     * Sort order sent with every suggestions request.
     */
    private static final String POPULARITY_DESCENDING = "popularity desc";
    /**
     * An append starts when the last visible row is within this many rows of the end. For example,
     * with 40 rows an idle list with last visible position 35 or higher loads the next page.
     */
    private static final int THRESHOLD_TO_INITIATE_APPEND = 4;
    /**
     * Page size for event requests, and the step by which mCurrentStart moves on each append or
     * failed append.
     */
    private static final int MAX_RESULTS_PER_PAGE = 30;
    /**
     * Distance units sent with a radius search, chosen in refreshData from the localization
     * setting for miles.
     */
    private static final String DEFAULT_KM_UNITS = "km";
    private static final String DEFAULT_MI_UNITS = "mi";
    /**
     * Performer type strings that select which landing page type is opened for a clicked
     * performer.
     */
    private static final String PERFORMER_TYPE_GROUPING = "grouping";
    private static final String PERFORMER_TYPE_CATEGORY = "category";
    private String mQuery;
    private boolean mOnlyEvent;
    private boolean mIsRedirectToSell;

    private ListView mListView;
    private SearchFiltersView mSearchFiltersView;
    private View mFooterView;
    /**
     * Offset of the most recently requested event page. refreshData sets it to 0, each append adds
     * MAX_RESULTS_PER_PAGE, and a failed append subtracts it again.
     */
    private int mCurrentStart = 0;
    /**
     * Raised by every refreshData. Each append request captures the value, so a response that
     * arrives after a newer refresh can be recognised and ignored.
     */
    private int mRefreshCount = 0;
    private PerformerResultsAdapter performerResultsAdapter;
    private VenueResultsAdapter mVenuesAdapter;
    private ResultsAdapter mEventsAdapter;
    private MergeAdapter mMergeAdapter;
    private View mVenuesSectionView;
    private View perfomerSectionView;
    private View mEventsSectionView;
    /**
     * Number of requests still awaiting a callback. It is raised before each request and lowered
     * in each callback, and dismissLoader only acts once it is back to zero.
     */
    private int mPendingNetworkCalls = 0;
    private ZalneVanSearchBar mSearchCardView;
    /**
     * Set in onCreate and used in onDestroy to unregister the currency change listener.
     */
    private BroadcastReceiver currencyChangeReceiver = null;
    private Lazy<PreferenceManager> preferenceManager = KoinJavaComponent.inject(PreferenceManager.class);
    private Group mNoResultsView;
    private SwipeRefreshLayout mPullToRefreshLayout;

    private SearchResultsViewModel viewModel = (SearchResultsViewModel) KoinJavaComponent.get(SearchResultsViewModel.class);
    private ErrorReporter errorReporter = (ErrorReporter) KoinJavaComponent.get(ErrorReporter.class);
    /**
     * Bus subscriptions that live from onCreate to onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Subscriptions tied to the current view, cleared in onDestroyView so a recreated view can add
     * new ones.
     */
    private CompositeDisposable viewDisposables = new CompositeDisposable();
    private LocationRulesIntlEvents mLocationRulesIntlEvents = (LocationRulesIntlEvents) KoinJavaComponent.get(LocationRulesIntlEvents.class);


    /**
     * Handles the suggestions response. Performer and venue sections are filled only in normal
     * search mode, and in event-only or sell mode those adapters are never added to the list. Both
     * outcomes lower the pending count, so a failure still lets the loader go away.
     */
    private final SHApiResponseListener<GetSearchSuggestionResp> mSearchSuggestionsListener = new SHApiResponseListener<GetSearchSuggestionResp>() {
        @Override
        public void onSuccess(GetSearchSuggestionResp response) {
            mPendingNetworkCalls--;
            if (!mOnlyEvent && !mIsRedirectToSell) {
                setupPerformersAdapter(response);
                setupVenuesAdapter(response);
            }
            mMergeAdapter.notifyDataSetChanged();
            dismissLoader();
            handleNoResults();
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            mPendingNetworkCalls--;
            dismissLoader();
            handleNoResults();
        }
    };

    /**
     * Handles event responses for both the first page and appended pages. The events adapter's
     * appending flag tells the two apart: an append adds rows, and a first page replaces them.
     */
    private final SHApiResponseListener<GetEventsResp> mGetEventsListener = new SHApiResponseListener<GetEventsResp>() {
        @Override
        public void onSuccess(GetEventsResp response) {
            mPendingNetworkCalls--;
            List<Event> events = response.getEvents();


            // An empty page during an append keeps the rows already shown. An empty first page
            // replaces the list with an empty one, so results from an earlier query disappear.
            if (null != events && events.size() > 0) {
                if (viewModel.shouldApplyCurrencyConversion()) {
                    viewModel.applyCurrencyConversion(events);
                }
                if (mEventsAdapter.isAppending()) {
                    mEventsAdapter.addItems(events);
                } else {
                    mEventsAdapter.setItems(events);
                }
                mEventsAdapter.notifyDataSetChanged();
            } else if (!mEventsAdapter.isAppending()) {
                ArrayList<Event> noEvents = new ArrayList<Event>(3);
                mEventsAdapter.setItems(noEvents);
                mEventsAdapter.notifyDataSetChanged();
            }

            // The events header is shown and active only while the adapter holds at least one
            // event.
            if (mEventsAdapter.isEmpty()) {
                mEventsSectionView.setVisibility(View.GONE);
                mMergeAdapter.setActive(mEventsSectionView, false);
            } else {
                mEventsSectionView.setVisibility(View.VISIBLE);
                mMergeAdapter.setActive(mEventsSectionView, true);
            }
            // Clearing the flag lets the next idle scroll request another page.
            mEventsAdapter.setIsAppending(false);
            mMergeAdapter.notifyDataSetChanged();
            dismissLoader();
            handleNoResults();
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            mPendingNetworkCalls--;
            dismissLoader();
            // Rolls the offset back so the same page is asked for again on the next scroll. For
            // example, start moves from 30 to 60, the request fails, and start returns to 30.
            if (mEventsAdapter.isAppending()) {
                mCurrentStart -= MAX_RESULTS_PER_PAGE;
            }
            mEventsAdapter.setIsAppending(false);
            if (mEventsAdapter.isEmpty()) {
                mEventsSectionView.setVisibility(View.GONE);
                mMergeAdapter.setActive(mEventsSectionView, false);
            }
            handleNoResults();
        }

    };

    /**
     * Same as the three-argument form with onlyEvent set to false.
     */
    public static SearchResultsFragment newInstance(String query, boolean isSellMode) {
        return newInstance(query, false, isSellMode);
    }

    /**
     * Arguments travel in the Bundle so they survive fragment recreation. They are read in
     * onCreate.
     */
    public static SearchResultsFragment newInstance(String query, boolean onlyEvent, boolean isSellMode) {
        SearchResultsFragment fragment = new SearchResultsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QUERY, query);
        args.putBoolean(ARG_ONLY_EVENT, onlyEvent);
        args.putBoolean(ARG_SELL_REDIRECT, isSellMode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing while any request is still outstanding. Once the count reaches zero or below,
     * it resets the count to 0, removes the paging footer and stops the pull-to-refresh spinner.
     */
    private void dismissLoader() {
        if (mPendingNetworkCalls <= 0) {
            mPendingNetworkCalls = 0;
            if (null != mFooterView) {
                mListView.removeFooterView(mFooterView);
                mFooterView = null;
            }
            mPullToRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows the empty-state group when the merged adapter reports no rows, and hides it otherwise.
     * It runs after every response, so the state follows whichever request answered last.
     */
    private void handleNoResults() {
        if (mMergeAdapter.getCount() == 0) {
            mNoResultsView.setVisibility(View.VISIBLE);
        } else {
            mNoResultsView.setVisibility(View.GONE);
        }
        mMergeAdapter.notifyDataSetChanged();
    }

    /**
     * Paging is checked only when scrolling comes to rest, not on every scroll frame.
     */
    private final AbsListView.OnScrollListener mListScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mListView.getLastVisiblePosition() >= mListView.getCount() - THRESHOLD_TO_INITIATE_APPEND - 1) {
                    loadMoreEvents(mQuery, null);
                }
            }
        }
    };

    /**
     * Requests the next page of events and shows a footer row while it loads. The only caller
     * shown passes a null genre.
     */
    @SuppressLint("InflateParams")
    private void loadMoreEvents(String query, SHGenre shGenre) {

        // Only spawn the request when no append and no refresh is in progress
        if (!mEventsAdapter.isAppending() && !mPullToRefreshLayout.isRefreshing()) {

            mEventsAdapter.setIsAppending(true);
            // The offset advances before the request is sent. On failure, mGetEventsListener
            // undoes this step.
            mCurrentStart += MAX_RESULTS_PER_PAGE;

            // The footer is inflated only once per loading cycle. dismissLoader removes it and
            // sets the field to null, so a later append inflates a new one.
            if (null == mFooterView) {
                mFooterView = LayoutInflater.from(getActivity()).inflate(com.zalnevan.zalnevan.R.layout.home_base_footer_view, null, false);
                mListView.addFooterView(mFooterView);
            }

            mFooterView.setVisibility(View.VISIBLE);

            // With all locations enabled, the request carries no coordinates and a radius of 0.
            LatLng latLng = null;
            int proximity = 0;

            if (!LocationPreferenceManager.isAllLocationsEnabled()) {
                latLng = LocationPreferenceManager.getLocationPreference().getLatLng();
                proximity = (int) LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();
            }

            // Builds the same request as refreshData, but starts at the current offset and adds
            // the genre filter.
            SearchEventsRequest request = new SearchEventsRequest.Builder().query(query)
                    .latLng(latLng)
                    .dateRange(mSearchFiltersView.getDateRange())
                    .limit(MAX_RESULTS_PER_PAGE)
                    .start(mCurrentStart)
                    .sortPreference("eventDateLocal asc")
                    .radius(proximity)
                    .groupingOrCategory(shGenre)
                    .sourceIds(mLocationRulesIntlEvents.getShowEventsWithSourceIds(mIsRedirectToSell))
                    .build();

            mPendingNetworkCalls++;
            // A response is applied only if no refreshData ran after this request was sent. A late
            // response only lowers the pending count, and refreshData has already cleared the
            // appending flag.
            final int refreshCount = mRefreshCount;
            SearchCatalogEventServices.searchEvents(this, new SHApiResponseListener<GetEventsResp>() {
                @Override
                public void onSuccess(GetEventsResp response) {
                    if (refreshCount == mRefreshCount) {
                        mGetEventsListener.onSuccess(response);
                    } else {
                        mPendingNetworkCalls--;
                        dismissLoader();
                    }
                }

                @Override
                public void onFailure(SHApiErrorResponse errorResponse) {
                    if (refreshCount == mRefreshCount) {
                        mGetEventsListener.onFailure(errorResponse);
                    } else {
                        mPendingNetworkCalls--;
                        dismissLoader();
                    }
                }
            }, request);
        }
    }

    /**
     * Only a logged-in user triggers the request. On success, the follows whose action is FOLLOW
     * are stored as the local favorites set, and other actions are left out. No failure handling
     * is overridden here.
     */
    private void refreshFollowsCache() {
        SHApiResponseListener<GetFollowsResp> followsListener = new SHApiResponseListener<GetFollowsResp>() {
            @Override
            public void onSuccess(GetFollowsResp response) {
                Set<Follow> followSet = new HashSet<Follow>();

                for (Follow f : response.getFollowList()) {
                    if (FollowEnum.Action.FOLLOW == f.getAction()) {
                        followSet.add(f);
                    }
                }
                FavoritesPrefs.setFavorites(followSet);
            }
        };

        if (User.getInstance().isLoggedIn()) {
            FollowsServices.getFollows(this, User.getInstance().getUserGuid(), followsListener);
        }
    }

    /**
     * Any currency change broadcast runs the whole search again, so prices are refetched and
     * converted again.
     */
    private void registerBroadcastReceivers() {
        currencyChangeReceiver =
                AdvisoryCurrency.registerForCurrencyChangeBroadcast(requireContext(), s -> {
                    refreshData();
                    return Unit.INSTANCE;
                });
    }

    /**
     * Builds the merged list in a fixed order: performers header and rows, venues header and rows,
     * then events header and rows. Event-only and sell modes include only the events section. It
     * needs the header views from setupSectionViews, so that method must run first.
     */
    private void setupListAdapters() {
        mMergeAdapter = new MergeAdapter();
        performerResultsAdapter = new PerformerResultsAdapter(getFragContext());
        performerResultsAdapter.setPerformerViewType(PerformerResultsAdapter.PerformerViewType.SEARCH);
        mVenuesAdapter = new VenueResultsAdapter(getFragContext());
        mEventsAdapter = new ResultsAdapter(null, this, mIsRedirectToSell);
        mEventsAdapter.setEventViewType(ResultsAdapter.EventViewType.SEARCH);

        if (!mOnlyEvent && !mIsRedirectToSell) {
            // The false argument is passed with each header view as it is added. Whether a header
            // is shown is later controlled through setActive.
            mMergeAdapter.addView(perfomerSectionView, false);
            mMergeAdapter.addAdapter(performerResultsAdapter);
            mMergeAdapter.addView(mVenuesSectionView, false);
            mMergeAdapter.addAdapter(mVenuesAdapter);
        }

        mMergeAdapter.addView(mEventsSectionView, false);
        mMergeAdapter.addAdapter(mEventsAdapter);
    }

    private void setupObservers() {
        // Observed with the fragment as lifecycle owner because this is called from onCreate,
        // before any view exists. Each branch returns early when the fragment is not attached to a
        // context.
        viewModel.getNavigation().observe(this, given -> {
            Context context;
            if (given instanceof NavigationData.ToEventPage) {
                context = getContext();
                if (context == null) {
                    return;
                }
                Event event = ((NavigationData.ToEventPage) given).getEvent();
                // Events with tickets open the event page. Other events only show a sold-out
                // dialog.
                if (EventUtils.isEventWithTickets(event)) {
                    startActivity(EventActivity.newIntent(context, event));
                } else {
                    showSoldOutDialog(event);
                }
            } else if (given instanceof NavigationData.ToVenueLandingPage) {
                context = getContext();
                if (context == null) {
                    return;
                }
                NavigationData.ToVenueLandingPage venueLandingPage = (NavigationData.ToVenueLandingPage) given;
                startActivity(LandingActivity.newIntent(context, 1, venueLandingPage.getVenue().getId(), venueLandingPage.getRedirectToSell()));
            } else if (given instanceof NavigationData.ToPerformerLandingPage) {
                context = getContext();
                if (context == null) {
                    return;
                }

                NavigationData.ToPerformerLandingPage performerLandingPage = (NavigationData.ToPerformerLandingPage) given;
                // The landing page type depends on the performer's type string: category, grouping
                // or any other value each map to their own landing type.
                if (PERFORMER_TYPE_CATEGORY.equals(performerLandingPage.getPerformer().getType())) {
                    startActivity(LandingActivity.newIntent(context, 3, performerLandingPage.getPerformer().getId(), mIsRedirectToSell));
                } else if (PERFORMER_TYPE_GROUPING.equals(performerLandingPage.getPerformer().getType())) {
                    startActivity(LandingActivity.newIntent(context, 2, performerLandingPage.getPerformer().getId(), mIsRedirectToSell));
                } else {
                    startActivity(LandingActivity.newIntent(context, 0, performerLandingPage.getPerformer().getId(), mIsRedirectToSell));
                }
            }
        });

        // Drives the sell flow for an event. Loading shows a progress dialog. Success opens the
        // listing overview, or an alert if mobile listing is not allowed. Error logs the exception
        // and offers a retry.
        viewModel.getExtendedEventResult().observe(this, commonEventResult -> {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (commonEventResult instanceof ExtendedEventResult.Loading) {
                ZalneVanProgressDialog.getInstance().showDialog(context);
            } else if (commonEventResult instanceof ExtendedEventResult.Success) {
                ZalneVanProgressDialog.getInstance().dismissDialog();

                ExtendedEventResult.Success success = (ExtendedEventResult.Success) commonEventResult;
                EventPageData data = success.getResponse();
                Event event = success.getEvent();
                // The permission check uses the fetched event data converted to the older Event
                // model. The intent receives the event carried in the result and a
                // general-admission flag taken from the venue configuration.
                if (EventUtils.isMobileListingAllowedForEvent(EventExtensionsKt.toOldEvent(data.getEvent()))) {
                    startActivity(
                            ListingOverviewActivity.newIntent(context,
                                    event,
                                    InventoryUtils.isGeneralAdmissionOnlyEvent(VenueConfigurationExtensionsKt.toOldVenueConfiguration(data.getVenueConfiguration())),
                                    data.getEvent().getSellerMessages(),
                                    getFragContext().getIntent())
                    );
                } else {
                    new ZalneVanAlertDialog.Builder(context)
                            .message(com.zalnevan.sell.R.string.listing_overview_need_to_go_to_website).cancellable(true)
                            .positive(R.string.global_ok, null)
                            .show();
                }
            } else if (commonEventResult instanceof ExtendedEventResult.Error) {
                ZalneVanProgressDialog.getInstance().dismissDialog();
                ExtendedEventResult.Error error = (ExtendedEventResult.Error) commonEventResult;
                errorReporter.logHandledException(new Exception(error.getError()), null);

                // Retry fetches the details for the same event again. The dialog's OK button
                // closes the hosting activity instead.
                showRetryErrorDialog((dialog, which) -> viewModel.fetchExtendedEventDetails(error.getEvent()));
            }
        });
    }

    /**
     * The section is shown only when the reported total is positive and the returned list is
     * non-empty. Otherwise the adapter is emptied and its header hidden, so rows from an earlier
     * query don't remain.
     */
    private void setupPerformersAdapter(GetSearchSuggestionResp response) {
        if (response.getTotalPerformersFound() > 0 && !response.getPerformers().isEmpty()) {
            performerResultsAdapter.setItems(response.getPerformers());
            mMergeAdapter.setActive(perfomerSectionView, true);
            perfomerSectionView.setVisibility(View.VISIBLE);
        } else {
            mMergeAdapter.setActive(perfomerSectionView, false);
            perfomerSectionView.setVisibility(View.GONE);
            performerResultsAdapter.setItems(new ArrayList<>());
        }
        performerResultsAdapter.notifyDataSetChanged();
    }

    private void setupResultsListView() {
        mListView.setOnScrollListener(mListScrollListener);
        mListView.setAdapter(mMergeAdapter);
        // Only the first click in each 1000 ms window passes. Header rows are dropped, and the
        // position is shifted past them before the merged adapter is looked up. For example, with
        // one header, position 0 is ignored and position 3 maps to merged item 2.
        viewDisposables.add(RxAdapterView.itemClicks(mListView)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .filter(given -> given - mListView.getHeaderViewsCount() >= 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(given -> viewModel.onItemClicked(mMergeAdapter.getItem(given - mListView.getHeaderViewsCount()), given)));

        // The list is made visible only for a non-empty query.
        if (mMergeAdapter != null && !TextUtils.isEmpty(mQuery)){
            mListView.setVisibility(View.VISIBLE);
        }
    }

    private void setupSearchCard() {
        mSearchCardView.updateQuery(mQuery);
        // Touching the search field goes back to the previous screen rather than editing the query
        // here.
        mSearchCardView.setSearchEditInteraction(() -> getZalneVanActivity().onBackPressed());
    }

    /**
     * Inflates three copies of the same section-title layout, one each for performers, venues and
     * events. Each stays hidden until its response shows it has rows.
     */
    @SuppressLint("InflateParams")
    private void setupSectionViews() {
        LayoutInflater inflater = LayoutInflater.from(getFragContext());

        this.perfomerSectionView = inflater.inflate(com.zalnevan.zalnevan.R.layout.search_section_title, null);
        perfomerSectionView.setVisibility(View.GONE);
        ((TextView) perfomerSectionView.findViewById(com.zalnevan.zalnevan.R.id.section_title_text)).setText(com.zalnevan.zalnevan.R.string.search_suggestions_performers_section_title);

        mVenuesSectionView = inflater.inflate(com.zalnevan.zalnevan.R.layout.search_section_title, null);
        mVenuesSectionView.setVisibility(View.GONE);
        ((TextView) mVenuesSectionView.findViewById(com.zalnevan.zalnevan.R.id.section_title_text)).setText(com.zalnevan.zalnevan.R.string.ab_title_venues);

        mEventsSectionView = inflater.inflate(com.zalnevan.zalnevan.R.layout.search_section_title, null);
        mEventsSectionView.setVisibility(View.GONE);
        ((TextView) mEventsSectionView.findViewById(com.zalnevan.zalnevan.R.id.section_title_text)).setText(com.zalnevan.zalnevan.R.string.search_suggestions_events_section_title);
    }

    private void setupVenuesAdapter(GetSearchSuggestionResp response) {
        if (response.getTotalVenuesFound() > 0 && !response.getVenues().isEmpty()) {
            mVenuesAdapter.setItems(response.getVenues());
            mMergeAdapter.setActive(mVenuesSectionView, true);
            mVenuesSectionView.setVisibility(View.VISIBLE);
        } else {
            mMergeAdapter.setActive(mVenuesSectionView, false);
            mVenuesSectionView.setVisibility(View.GONE);
            mVenuesAdapter.setItems(new ArrayList<>());
        }
        mVenuesAdapter.notifyDataSetChanged();
    }

    /**
     * The dialog can't be dismissed by tapping outside. OK finishes the hosting activity, and the
     * negative button runs the caller's retry action.
     */
    private void showRetryErrorDialog(ZalneVanAlertDialog.OnClickListener onClickListener) {
        ZalneVanAlertDialog.Builder builder = new ZalneVanAlertDialog.Builder(getFragContext());
        builder.message(R.string.global_backend_error_try_later).cancellable(false);
        builder.positive(R.string.global_ok, (dialog, which) -> getFragContext().finish());
        builder.negative(R.string.global_alert_dialog_retry, onClickListener);
        builder.show();
    }

    private void showSoldOutDialog(Event event) {
        SoldOutSmallDialogFragment fragment = SoldOutSmallDialogFragment.newInstance(event);
        fragment.show(getFragContext().getSupportFragmentManager(), "SoldOutSmallDialogFragment.TAG");
    }

    /**
     * Only unregisters when registerBroadcastReceivers has set the receiver.
     */
    private void unregisterBroadcastReceiver() {
        if (currencyChangeReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(currencyChangeReceiver);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The follows cache is refreshed each time the activity is created, so favorite markers
        // reflect the server.
        getZalneVanActivity().hideToolbar();
        refreshFollowsCache();
    }

    @Override
    public void onAuthenticationSucceeded(int requestCode) {
        // Only this request code is forwarded to the adapters. Both are null-checked because they
        // exist only after onViewCreated.
        if (requestCode == 1001) {
            if (null != performerResultsAdapter) {
                performerResultsAdapter.onAuthSuccess();
            }
            if (null != mEventsAdapter) {
                mEventsAdapter.onAuthSuccess();
            }
        }
    }

    /**
     * Expects arguments set by newInstance, since getArguments() returning null would throw on the
     * next line. The view model is initialised before observers and subscriptions are attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mQuery = arguments.getString(ARG_QUERY);
        mOnlyEvent = arguments.getBoolean(ARG_ONLY_EVENT, false);
        mIsRedirectToSell = arguments.getBoolean(ARG_SELL_REDIRECT, false);
        viewModel.init(mQuery, mIsRedirectToSell, mOnlyEvent);
        setupObservers();
        registerEvents();
        registerBroadcastReceivers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sell mode inflates its own layout. Both layouts must provide every id looked up below.
        View view = inflater.inflate(mIsRedirectToSell ? com.zalnevan.zalnevan.R.layout.fragment_search_results_sell : com.zalnevan.zalnevan.R.layout.fragment_search_results, container, false);
        mPullToRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.zalnevan.zalnevan.R.id.pull_to_refresh);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mListView = (ListView) view.findViewById(com.zalnevan.zalnevan.R.id.results_listview);
        mNoResultsView = view.findViewById(com.zalnevan.zalnevan.R.id.no_results_view);
        mSearchCardView = (ZalneVanSearchBar) view.findViewById(com.zalnevan.zalnevan.R.id.results_search_bar);
        mSearchFiltersView = (SearchFiltersView) view.findViewById(com.zalnevan.zalnevan.R.id.filter_layout);
        return view;
    }

    /**
     * Ends the bus subscriptions and the currency receiver, which were set up in onCreate rather
     * than per view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        unregisterBroadcastReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, keeps the composite usable, so the next onViewCreated can add new
        // click subscriptions.
        viewDisposables.clear();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Re-reads favorites each time the screen returns, for example after following something on
     * another screen. The adapters are null until onViewCreated has run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != performerResultsAdapter) {
            performerResultsAdapter.refreshFavorites();
        }
        if (null != mVenuesAdapter) {
            mVenuesAdapter.refreshFavorites();
        }
        if (null != mEventsAdapter) {
            mEventsAdapter.refreshFavorites();
        }
    }

    /**
     * The setup order matters: the header views must exist before the adapters that reference
     * them, and the adapters before the list binds to them. refreshData then needs the filters
     * view and the refresh layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupSearchCard();
        setupSectionViews();
        setupListAdapters();
        setupResultsListView();
        refreshData();
    }

    /**
     * Runs the search from the first page. It is triggered on view creation, pull-to-refresh,
     * currency changes and location or date changes. It needs the view-bound fields to be set.
     */
    public void refreshData() {
        mPullToRefreshLayout.setRefreshing(true);
        // Any append request still in flight now carries an older count, so its response will be
        // ignored.
        mRefreshCount++;
        mEventsAdapter.setIsAppending(false);

        mCurrentStart = 0;
        LatLng latLng = null;
        int proximity = 0;
        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            latLng = LocationPreferenceManager.getLocationPreference().getLatLng();
            proximity = (int) LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();
        }
        SearchEventsRequest request = new SearchEventsRequest.Builder().query(mQuery)
                .latLng(latLng)
                .dateRange(mSearchFiltersView.getDateRange())
                .limit(MAX_RESULTS_PER_PAGE)
                .start(mCurrentStart)
                .sortPreference("eventDateLocal asc")
                .radius(proximity)
                .sourceIds(mLocationRulesIntlEvents.getShowEventsWithSourceIds(mIsRedirectToSell))
                .build();

        mPendingNetworkCalls++;
        // The first page uses the shared listener directly. Only append requests go through the
        // refresh-count guard.
        SearchCatalogEventServices.searchEvents(this, mGetEventsListener, request);

        // Raised before the suggestions call, so the loader stays up until both responses have
        // arrived.
        mPendingNetworkCalls++;
        LocationRequestData locationRequestData = null;
        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            if (null != latLng) {
                // A radius of 0 sends only coordinates. A positive radius adds the radius and mi
                // or km, chosen from the localization setting for miles.
                if (proximity == 0) {
                    locationRequestData = new LocationRequestData(latLng.latitude, latLng.longitude);
                } else {
                    String units = LocalizationConfigurationHelper.getLocalizationConfiguration().getSHUtilities().isUseMilesForDistance() ? DEFAULT_MI_UNITS : DEFAULT_KM_UNITS;
                    locationRequestData = new LocationRequestData(latLng.latitude, latLng.longitude, proximity, units);
                }
            }
        }

        // A stored value of 0 means no date filter. A start date with no end date sends a
        // one-element range, and both dates send a two-element range. Only the suggestions request
        // uses these dates, while the event request takes its range from the filters view.
        long start = preferenceManager.getValue().getEventListFilterStartDate();
        if (start != 0) {
            long end = preferenceManager.getValue().getEventListFilterEndDate();
            if (end != 0) {
                Date[] dateRange = {new Date(start), new Date(end)};
                SearchSuggestServices.getSearchSuggestions(this, mQuery, POPULARITY_DESCENDING, locationRequestData, dateRange, mSearchSuggestionsListener);
            } else {
                Date[] dateRange = {new Date(start)};
                SearchSuggestServices.getSearchSuggestions(this, mQuery, POPULARITY_DESCENDING, locationRequestData, dateRange, mSearchSuggestionsListener);
            }
        } else {
            SearchSuggestServices.getSearchSuggestions(this, mQuery, POPULARITY_DESCENDING, locationRequestData, mSearchSuggestionsListener);
        }
    }

    protected void registerEvents() {
        // A location or date change elsewhere runs the search again. The subscriptions are kept in
        // disposables until the fragment is destroyed.
        disposables.add(RxBus.getInstance()
                .register(SelectedLocationChangedEvent.class)
                .subscribe(event -> refreshData()));

        disposables.add(RxBus.getInstance()
                .register(SelectedDateChangedEvent.class)
                .subscribe(event -> refreshData()));
    }
}
