/*
 * Lets the user search for venues or events, star results, and save those follow changes in one
 * batch. The category passed to newInstance decides which section, adapter, search hint and
 * suggestion request are used. Typed input sends a suggestion request. Its listener fills the
 * adapter and switches between the results list, the recent searches and the no-results view. Star
 * toggles collect ids into an add list and a remove list; saving sends the follows, that
 * listener's onResponse then sends the unfollows if any, and the activity finishes with RESULT_OK.
 */
package com.zalnevan.favorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.koin.java.KoinJavaComponent;

import com.commonsware.cwac.merge.MergeAdapter;
import com.zalnevan.accountentry.profile.User;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Category;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.util.IntentUtils;
import com.zalnevan.core.util.VoiceInputHelperKt;
import com.zalnevan.explore.views.FlowLayout;
import com.zalnevan.favorites.views.StarView;
import com.zalnevan.features.advisorycurrency.usecase.GetCurrencyConversion;
import com.zalnevan.features.advisorycurrency.usecase.GetDefaultCurrency;
import com.zalnevan.home.ext.AdvisoryCurrencyUtils;
import com.zalnevan.inventory.api.GetSearchSuggestionResp;
import com.zalnevan.inventory.api.SearchSuggestServices;
import com.zalnevan.location.rules.LocationRulesUk;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.search.SearchSuggestionsFragment;
import com.zalnevan.search.adapters.ResultsAdapter;
import com.zalnevan.search.adapters.VenueSuggestionAdapter;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.utils.OnSingleClickListener;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanSearchBar;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

public class FavoritesSearchFragment extends SearchSuggestionsFragment {

    /**
     * Read from the arguments in onCreate; every switch in this class depends on it and handles
     * only VENUE and EVENT.
     */
    private FavoritesSearchActivity.SearchCategory mSearchCategory;

    private static final String ARG_SEARCH_CATEGORY = "arg_search_category";
    private Lazy<LocationRulesUk> mLocationRulesUk = KoinJavaComponent.inject(LocationRulesUk.class);

    /**
     * Ids the user starred since the screen opened; only this list is sent when the save button is
     * pressed.
     */
    private final List<String> mToAddList = new ArrayList<>();
    /**
     * Ids the user unstarred; sent by mAddFollowsListener.onResponse after the follow request, not
     * directly by the save button.
     */
    private final List<String> mToRemoveList = new ArrayList<>();

    private Button mSaveButton;
    private ConfigDataStore configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    private GetCurrencyConversion getCurrencyConversion = KoinJavaComponent.get(GetCurrencyConversion.class);
    private GetDefaultCurrency getDefaultCurrency = KoinJavaComponent.get(GetDefaultCurrency.class);
    /**
     * Holds the latest raw text delivered by observeInput, including whitespace-only input.
     */
    private String mQuery = "";

    /**
     * The category travels as a Serializable argument, so onCreate can read it again after the
     * fragment is recreated.
     */
    public static FavoritesSearchFragment newInstance(
            FavoritesSearchActivity.SearchCategory category) {
        FavoritesSearchFragment fragment = new FavoritesSearchFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_SEARCH_CATEGORY, category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches the one the mic button passes to startActivityForResult, so
        // only a voice result replaces the query; anything else goes to the superclass.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            searchCardView.updateQuery(data.getStringExtra(SearchManager.QUERY));
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the setup methods, because each of them switches on this value.
        mSearchCategory =
                (FavoritesSearchActivity.SearchCategory) getArguments().getSerializable(
                        ARG_SEARCH_CATEGORY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Fills the view fields kept by the superclass, so the base setup methods can use them
        // after this returns.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_favorites_search, container, false);

        suggestionsListView = (ListView) root.findViewById(R.id.suggestions_listview);
        noResultsView = (LinearLayout) root.findViewById(R.id.no_results_view);
        recentSearchesContainer = (LinearLayout) root.findViewById(R.id.recent_searches_container);
        flowLayout = (FlowLayout) root.findViewById(R.id.recent_searches);
        mSaveButton = (Button) root.findViewById(R.id.save_button);
        searchCardView = (ZalneVanSearchBar) root.findViewById(R.id.suggestions_search_bar);
        // Saving starts with the follow request for mToAddList, even when it is empty; removals
        // are chained in mAddFollowsListener, so this is the only entry point for both.
        mSaveButton.setOnClickListener(view -> {
            if (mSearchCategory == FavoritesSearchActivity.SearchCategory.EVENT) {
                FavoritesHelper.followEvents(mToAddList, User.getInstance().getUserGuid(),
                        mAddFollowsListener);
            }
            else if (mSearchCategory == FavoritesSearchActivity.SearchCategory.VENUE) {
                FavoritesHelper.followVenues(mToAddList, User.getInstance().getUserGuid(),
                        mAddFollowsListener);
            }
        });
        return root;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupListAdapters() {
        // Returns early once the merge adapter exists, so the adapters and their listeners are
        // built only once for the fragment.
        if (mergeAdapter != null) {
            return;
        }

        mergeAdapter = new MergeAdapter();
        // Shared by both adapter types: it shows the save button and hides the keyboard. The focus
        // listener in setupSearchCard hides the button again when input focus is lost.
        FavoritesSearchListener listener = () -> {
                mSaveButton.setVisibility(View.VISIBLE);
                ViewUtils.hideSoftKeyboard(getFragContext());
        };

        switch (mSearchCategory) {
            case VENUE:
                venuesAdapter = new VenueSuggestionAdapter(getFragContext(), 10);
                venuesAdapter.setFavoritesSearchListener(listener);
                // Keeps the two pending lists opposite for a venue id: starring 42 gives add=[42],
                // remove=[]; unstarring it gives add=[], remove=[42]; starring again restores
                // add=[42], remove=[].
                venuesAdapter.setOnFollowStateChangeListener((v, state) -> {
                    if (state) {
                        mToAddList.add(v.getId());
                        mToRemoveList.remove(v.getId());
                    }
                    else {
                        mToAddList.remove(v.getId());
                        mToRemoveList.add(v.getId());
                    }
                });

                // The section view must already be inflated by setupSectionViews, because it is
                // added as the header ahead of the adapter rows.
                mergeAdapter.addView(venuesSectionView, false);
                mergeAdapter.addAdapter(venuesAdapter);
                break;

            case EVENT:
                // Same bookkeeping as the venue branch, but for event ids and the events section.
                eventsAdapter = new ResultsAdapter(null, null, false);
                eventsAdapter.setFavoritesSearchListener(listener);
                eventsAdapter.setOnFollowStateChangeListener((e, state) -> {
                    if (state) {
                        mToAddList.add(e.getId());
                        mToRemoveList.remove(e.getId());
                    }
                    else {
                        mToAddList.remove(e.getId());
                        mToRemoveList.add(e.getId());
                    }
                });

                mergeAdapter.addView(eventsSectionView, false);
                mergeAdapter.addAdapter(eventsAdapter);
                break;
        }
    }

    @Override
    protected void setupSearchCard() {
        // Only the hint differs by category; the listeners below are shared by both categories.
        switch (mSearchCategory) {
            case VENUE:
                searchCardView.setSearchHint(R.string.search_card_venues);
                break;

            case EVENT:
                searchCardView.setSearchHint(R.string.search_card_events);
                break;
        }

        // Losing input focus hides the save button; the adapters' FavoritesSearchListener shows it
        // again.
        searchCardView.setInputFocusListener(((v, hasFocus) -> {
            if (!hasFocus) {
                mSaveButton.setVisibility(View.GONE);
            }
        }));
        searchCardView.observeInput(query -> {
            mQuery = query;
            // Whitespace-only input counts as empty: "  " trims to length 0, so the recent
            // searches come back and both the list and the no-results view are hidden, with no
            // request sent.
            if (query.trim().length() == 0) {
                recentSearchesContainer.setVisibility(View.VISIBLE);
                noResultsView.setVisibility(View.GONE);
                suggestionsListView.setVisibility(View.GONE);
            } else {
                //Call to server
                recentSearchesContainer.setVisibility(View.GONE);
                suggestionsListView.setVisibility(View.VISIBLE);
                // Results come back through mSearchSuggestionsListener. Events are requested with
                // the sort "popularity desc"; venues are requested with no sort argument.
                switch (mSearchCategory) {
                    case VENUE:
                        SearchSuggestServices
                                .getSearchSuggestionsVenues(FavoritesSearchFragment.this, query,
                                                            mSearchSuggestionsListener);
                        break;

                    case EVENT:
                        SearchSuggestServices
                                .getSearchSuggestionsEvents(FavoritesSearchFragment.this, query,
                                                            "popularity desc",
                                                            mSearchSuggestionsListener);
                        break;
                }
            }
        });

        // In this screen the search button acts as back navigation instead of submitting the
        // query.
        searchCardView.setSearchButtonInteraction(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                getFragContext().onBackPressed();
            }
        });

        Intent intent = VoiceInputHelperKt.getVoiceInputIntent(requireActivity());

        // The mic is enabled according to IntentUtils.isSafeToUse for the voice intent on this
        // device; the same intent object is reused by the mic click below.
        searchCardView.setVoiceInputEnabled(
                IntentUtils.isSafeToUse(intent, requireContext())
        );

        searchCardView.setMicButtonInteraction(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The result comes back through onActivityResult under the same code 100, where
                // the recognized text is written into the search bar.
                startActivityForResult(intent, 100);
                ViewUtils.hideSoftKeyboard(requireActivity());
            }
        });

        // Submitting saves the query as a recent search and closes the keyboard; the suggestions
        // themselves are already driven by observeInput.
        searchCardView.setQueryEnteredListener(query -> {
            saveRecentSearch(query);
            ViewUtils.hideSoftKeyboard(getFragContext());
        });
    }

    @Override
    @SuppressLint("InflateParams")
    protected void setupSectionViews() {
        // Shares the guard with setupListAdapters: once the merge adapter exists, the section
        // views are not inflated again, so setupListAdapters relies on this having run first.
        if (mergeAdapter != null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getFragContext());

        switch (mSearchCategory) {
            case VENUE:
                venuesSectionView = inflater.inflate(R.layout.search_suggestions_section, null);
                // Starts hidden; mSearchSuggestionsListener makes it visible only when the
                // response reports at least one venue.
                venuesSectionView.setVisibility(View.GONE);
                ((TextView) venuesSectionView.findViewById(R.id.section_text))
                        .setText(R.string.ab_title_venues);
                break;

            case EVENT:
                eventsSectionView = inflater.inflate(R.layout.search_suggestions_section, null);
                // Hidden until a response reports at least one event, as for the venue section.
                eventsSectionView.setVisibility(View.GONE);
                ((TextView) eventsSectionView.findViewById(R.id.section_text))
                        .setText(R.string.search_suggestions_events_section_title);
                break;
        }
    }

    @Override
    protected void setupSuggestionsListView() {
        suggestionsListView.setAdapter(mergeAdapter);
        // A tap anywhere on the row toggles the star, not only a tap on the star itself.
        suggestionsListView.setOnItemClickListener((adapterView, view, i, l) -> {
            searchCardView.clearFocus();

            StarView followButton = (StarView) view.findViewById(R.id.star_view);
            Object item = mergeAdapter.getItem(i);

            switch (mSearchCategory) {
                case VENUE:
                    // The branch reads the star's state before the click; the flip of the star
                    // itself happens after the switch.
                    if (followButton.isFavorited()) {
                        venuesAdapter.unfollow(followButton);
                    } else {
                        venuesAdapter.follow(followButton);
                    }
                    break;

                case EVENT:
                    if (followButton.isFavorited()) {
                        eventsAdapter.unfollow(followButton);
                    } else {
                        eventsAdapter.follow(followButton);
                    }

                    Event event = (Event) item;
                    List<Category> categories = event.getCategories();
                    List<Grouping> groupings = event.getGroupings();
                    List<Performer> performers = event.getPerformers();
                    Category category = null;
                    if (categories.size() > 0) {
                        category = categories.get(categories.size() - 1);
                    }
                    Grouping grouping = null;
                    if (groupings.size() > 0) {
                        grouping = groupings.get(groupings.size() - 1);
                    }
                    Performer headliner = null;
                    List<Performer> supportingPerformers = null;
                    if (performers.size() > 0) {
                        headliner = performers.get(0);
                        if (performers.size() > 1) {
                            supportingPerformers = performers
                                    .subList(1, performers.size());
                        }
                    }
                    String categoryId = null;
                    String groupingId = null;
                    String headlinerId = null;
                    String venueId = null;
                    List<String> supportingPerformerIds = new ArrayList<String>();
                    if (category != null) {
                        categoryId = Integer.toString(category.getId());
                    }
                    if (grouping != null) {
                        groupingId = grouping.getId();
                    }
                    if (headliner != null) {
                        headlinerId = headliner.getId();
                    }
                    if (event.getVenue() != null) {
                        venueId = event.getVenue().getId();
                    }
                    if (supportingPerformers != null) {
                        for (Performer supportingPerformer : supportingPerformers) {
                            supportingPerformerIds.add(supportingPerformer.getId());
                        }
                    }
                    break;
            }

            // Flips the star only after the adapter has handled the follow or unfollow based on
            // the old state.
            followButton.setIsFavorited(!followButton.isFavorited());
        });
        // Shows the list at once when a query is already present, for example when the view is
        // rebuilt with text still in the search bar.
        if (mergeAdapter != null && !TextUtils.isEmpty(searchCardView.getQuery())) {
            suggestionsListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With shouldShow true and an empty query nothing changes, so clearing the box never shows "no
     * results". With false, the no-results view is hidden and the list is shown only if there is
     * text.
     */
    private void toggleEmptySearchView(boolean shouldShow) {
        if (shouldShow && !TextUtils.isEmpty(searchCardView.getQuery())) {
            noResultsView.setVisibility(View.VISIBLE);
            suggestionsListView.setVisibility(View.GONE);
        } else if (!shouldShow) {
            noResultsView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(searchCardView.getQuery())) {
                suggestionsListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles suggestion responses for whichever category is active; only the matching adapter and
     * section view are updated.
     */
    private final SHApiResponseListener<GetSearchSuggestionResp> mSearchSuggestionsListener = new SHApiResponseListener<GetSearchSuggestionResp>() {

        @Override
        public void onSuccess(GetSearchSuggestionResp responseObject) {
            int eventCount = 0;
            int venueCount = 0;

            switch (mSearchCategory) {
                case VENUE:
                    // A total of zero empties the adapter and deactivates the section header, so
                    // an old result list is not left visible under a new query.
                    if (responseObject.getTotalVenuesFound() > 0) {
                        toggleEmptySearchView(false);
                        venuesSectionView.setVisibility(View.VISIBLE);
                        mergeAdapter.setActive(venuesSectionView, true);
                        venuesAdapter.setItems(responseObject.getVenues());
                    } else {
                        toggleEmptySearchView(true);
                        venuesAdapter.setItems(new ArrayList<Venue>());
                        mergeAdapter.setActive(venuesSectionView, false);
                    }
                    venueCount = venuesAdapter.getCount();
                    break;

                case EVENT:
                    // The check is on the reported total, not on the size of the returned list; a
                    // positive total with an empty event list still activates the section.
                    if (responseObject.getTotalEventsFound() > 0) {
                        toggleEmptySearchView(false);
                        eventsSectionView.setVisibility(View.VISIBLE);
                        mergeAdapter.setActive(eventsSectionView, true);

                        List<Event> events = responseObject.getEvents();
                        // Conversion is applied to the events before they reach the adapter, so
                        // rows show the converted values.
                        if(shouldApplyCurrencyConversion()) {
                            AdvisoryCurrencyUtils.applyCurrencyConversion(events, getCurrencyConversion, getDefaultCurrency);
                        }
                        eventsAdapter.setItems(events);
                    } else {
                        toggleEmptySearchView(true);
                        eventsAdapter.setItems(new ArrayList<Event>());
                        mergeAdapter.setActive(eventsSectionView, false);
                    }
                    eventCount = eventsAdapter.getCount();
                    break;
            }

            // Called once after either branch so the merge adapter picks up both the item changes
            // and the header's active state.
            mergeAdapter.notifyDataSetChanged();

            List<Integer> ids = new ArrayList<Integer>();
            List<String> names = new ArrayList<String>();

            for (int i = 0; i < venueCount; i++) {
                try {
                    Venue venue = (Venue) venuesAdapter.getItem(i);
                    ids.add(Integer.parseInt(venue.getId()));
                    names.add(venue.getName());
                } catch (NumberFormatException e) {
                }
            }

            for (int j = 0; j < eventCount; j++) {
                try {
                    Event event = (Event) eventsAdapter.getItem(j);
                    ids.add(Integer.parseInt(event.getId()));
                    names.add(event.getName());
                } catch (NumberFormatException e) {
                }
            }
        }
    };

    /**
     * Both the advisory-currency config flag must be on and the default currency use case must
     * return non-empty text; an empty or null currency turns conversion off.
     */
    private boolean shouldApplyCurrencyConversion() {
        return configDataStore.isShownAdvisoryCurrency()
                && !TextUtils.isEmpty(this.getDefaultCurrency.invoke());
    }

    /**
     * Handles the follow request started by the save button. Its onResponse decides whether an
     * unfollow request follows or the activity ends.
     */
    private final SHApiResponseListener<Void> mAddFollowsListener =
            new SHApiResponseListener<Void>() {
                @Override
                public void onSuccess(Void object) {
                    // Records each followed id locally with the entity type matching the category;
                    // the other Follow fields are the same for events and venues.
                    for (String id : mToAddList) {
                        if (mSearchCategory == FavoritesSearchActivity.SearchCategory.EVENT) {
                            FavoritesPrefs.addToFavorites(new Follow(id, FollowEnum.EntityType.EVENT,
                                    FollowEnum.Action.FOLLOW, FollowEnum.RelationshipSource.SH,
                                    FollowEnum.CreatedBy.FOLLOW, FollowEnum.CreatedBy.FOLLOW,
                                    FollowEnum.PageName.EVENT_PAGE));
                        }
                        else if (mSearchCategory == FavoritesSearchActivity.SearchCategory.VENUE) {
                            FavoritesPrefs.addToFavorites(new Follow(id, FollowEnum.EntityType.VENUE,
                                    FollowEnum.Action.FOLLOW, FollowEnum.RelationshipSource.SH,
                                    FollowEnum.CreatedBy.FOLLOW, FollowEnum.CreatedBy.FOLLOW,
                                    FollowEnum.PageName.EVENT_PAGE));
                        }
                    }
                }

                @Override
                public void onResponse() {
                    // With nothing to remove, the screen finishes with RESULT_OK now; otherwise it
                    // waits for mRemoveFollowsListener to finish it.
                    if (mToRemoveList.isEmpty()) {
                        getZalneVanActivity().setResult(Activity.RESULT_OK);
                        getZalneVanActivity().finish();
                    }
                    else {
                        if (mSearchCategory == FavoritesSearchActivity.SearchCategory.EVENT) {
                            FavoritesHelper.unfollowEvents(mToRemoveList, User.getInstance().getUserGuid(),
                                    mRemoveFollowsListener);
                        }
                        else if (mSearchCategory == FavoritesSearchActivity.SearchCategory.VENUE) {
                            FavoritesHelper.unfollowVenues(mToRemoveList, User.getInstance().getUserGuid(),
                                    mRemoveFollowsListener);
                        }
                    }
                }
            };

    /**
     * Second step of the save chain, used only when mToRemoveList has entries.
     */
    private final SHApiResponseListener<Void> mRemoveFollowsListener =
            new SHApiResponseListener<Void>() {
                @Override
                public void onSuccess(Void object) {
                    // Removes each unstarred id from the local favorites using a three-argument
                    // Follow with the category's entity type.
                    for (String id : mToRemoveList) {
                        if (mSearchCategory == FavoritesSearchActivity.SearchCategory.EVENT) {
                            FavoritesPrefs.removeFromFavorites(new Follow(id, FollowEnum.EntityType.EVENT,
                                    FollowEnum.Action.FOLLOW));
                        }
                        else if (mSearchCategory == FavoritesSearchActivity.SearchCategory.VENUE) {
                            FavoritesPrefs.removeFromFavorites(new Follow(id, FollowEnum.EntityType.VENUE,
                                    FollowEnum.Action.FOLLOW));
                        }
                    }
                }

                @Override
                public void onResponse() {
                    // Ends the save chain: the calling activity gets RESULT_OK, and this screen
                    // closes.
                    getZalneVanActivity().setResult(Activity.RESULT_OK);
                    getZalneVanActivity().finish();
                }
            };

    /**
     * Implemented here by a lambda in setupListAdapters that shows the save button and hides the
     * keyboard; both adapter types receive the same instance.
     */
    public interface FavoritesSearchListener {
        /**
         * Sets the save button to show.
         */
        void setShowSaveButton();
    }

}
