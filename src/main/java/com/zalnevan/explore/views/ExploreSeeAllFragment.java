/*
 * Builds a grid screen from its fragment arguments and fills it with one server fetch. Both
 * newInstance factories write the same argument keys. onCreateView reads them, creates the adapter
 * and the one ExploreCategory that every sub item shares, picks the column count by view type, and
 * then calls fetchPerformers or fetchEvents. Each fetch passes its item list to the adapter in its
 * success callback. The viewType, categoryId, category and adapter fields are set in onCreateView
 * before either fetch starts, so the callbacks can read them.
 */
package com.zalnevan.explore.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnevan.api.domains.recommendations.core.GetPerformersRecommendationsResp;
import com.zalnevan.api.domains.recommendations.core.RecommendationsServices;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.architecture.ZalneVanFragment;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.dates.DateRange;
import com.zalnevan.core.util.DateTimeUtils;
import com.zalnevan.explore.ExploreUtilities;
import com.zalnevan.explore.adapters.ExploreAdapterV2;
import com.zalnevan.explore.adapters.ExploreSeeAllAdapter;
import com.zalnevan.explore.adapters.ExploreSeeAllSubItem;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.home.HomeItem;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;

import org.koin.java.KoinJavaComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * "See all" of an explore row: every recently viewed event (view type event), or the recommended
 * performers of a category's selected sub-category (view type performer).
 */
public class ExploreSeeAllFragment extends ZalneVanFragment {

    /**
     * Bundle keys shared by the factories and onCreateView; a key written by one side must be read
     * under the same name by the other.
     */
    private static final String ARG_VIEW_TYPE = "viewType";
    private static final String ARG_CATEGORY_ID = "categoryId";
    private static final String ARG_SUB_CATEGORY_ID = "selectedSubCategoryId";
    private static final String ARG_SUBTITLE = "subtitle";
    private static final String ARG_DATE_START = "dateRangeStart";
    private static final String ARG_DATE_END = "dateRangeEnd";
    /**
     * Passed as the count argument of the recommendations request in fetchPerformers.
     */
    private static final int MAX_PERFORMERS = 30;

    /**
     * These are resolved through Koin when the fragment object is constructed, so the bindings
     * must exist before any instance is created, including one the system recreates.
     */
    private final ExploreUtilities exploreUtilities = KoinJavaComponent.get(ExploreUtilities.class);
    private final PreferenceManager preferenceManager = KoinJavaComponent.get(PreferenceManager.class);
    private final LocationRulesIntlEvents locationRulesIntlEvents = KoinJavaComponent.get(LocationRulesIntlEvents.class);

    /**
     * Set in onCreateView and read later by the fetch callbacks.
     */
    private int viewType;
    private int categoryId;
    private ExploreSeeAllAdapter adapter;
    private ExploreAdapterV2.ExploreCategory category;

    /**
     * The events of a date range (the recently viewed row).
     */
    public static ExploreSeeAllFragment newInstance(int viewType, DateRange dateRange, String subtitle, int categoryId) {
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, viewType);
        // Both bounds are stored as Serializable and read back in onCreateView with a cast to
        // Date.
        args.putSerializable(ARG_DATE_START, dateRange.getStartDate());
        args.putSerializable(ARG_DATE_END, dateRange.getEndDate());
        args.putString(ARG_SUBTITLE, subtitle);
        args.putInt(ARG_CATEGORY_ID, categoryId);
        // The sub-category key also gets the category id here, so it is present in both kinds of
        // arguments; only the performer branch reads it.
        args.putInt(ARG_SUB_CATEGORY_ID, categoryId);
        ExploreSeeAllFragment fragment = new ExploreSeeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The performers of a category, narrowed to its selected sub-category.
     */
    public static ExploreSeeAllFragment newInstance(int categoryId, String subtitle, int viewType, int selectedSubCategoryId) {
        Bundle args = new Bundle();
        args.putInt(ARG_VIEW_TYPE, viewType);
        args.putString(ARG_SUBTITLE, subtitle);
        args.putInt(ARG_CATEGORY_ID, categoryId);
        args.putInt(ARG_SUB_CATEGORY_ID, selectedSubCategoryId);
        ExploreSeeAllFragment fragment = new ExploreSeeAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was created without arguments, so instances
        // must come from one of the newInstance factories.
        Bundle args = requireArguments();
        viewType = args.getInt(ARG_VIEW_TYPE);
        categoryId = args.getInt(ARG_CATEGORY_ID);
        category = new ExploreAdapterV2.ExploreCategory(categoryId, viewType, HomeItem.VIEW_TYPE_PERFORMER_LIST);
        category.setSubtitle(args.getString(ARG_SUBTITLE));
        // The second flag is true only when the category is Sports.
        adapter = new ExploreSeeAllAdapter(viewType, categoryId == SHGenre.Sports.getId());
        adapter.setCategoryTrackingName(exploreUtilities.getTrackingStringForCategoryId(categoryId));

        View rootView = inflater.inflate(R.layout.explore_see_all, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.explore_view_all_recycler);
        // Any view type other than VIEW_TYPE_PERFORMER uses the event column count.
        int columns = getResources().getInteger(viewType == ExploreSeeAllAdapter.VIEW_TYPE_PERFORMER
                ? R.integer.explore_performer_number_columns : R.integer.explore_event_number_columns);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), columns));
        recyclerView.setAdapter(adapter);

        if (viewType == ExploreSeeAllAdapter.VIEW_TYPE_PERFORMER) {
            fetchPerformers(args.getInt(ARG_SUB_CATEGORY_ID));
        } else {
            fetchEvents((Date) args.getSerializable(ARG_DATE_START), (Date) args.getSerializable(ARG_DATE_END));
        }
        return rootView;
    }

    /**
     * Resolves the genre for subCategoryId, then asks for up to MAX_PERFORMERS recommended
     * performers of it.
     */
    private void fetchPerformers(int subCategoryId) {
        SHGenre genre = null;
        // The loop does not break, so if two filters share the id, the last one wins.
        for (SHGenre filter : exploreUtilities.getFiltersForCategoryId(categoryId)) {
            if (filter.getId() == subCategoryId) {
                genre = filter;
            }
        }
        // If no filter matches, the genre follows the category. For example, a Theater category id
        // gives SHGenre.Theater, while any id that is neither Sports nor Theater falls back to
        // Concert.
        if (genre == null) {
            genre = categoryId == SHGenre.Sports.getId() ? SHGenre.Sports
                    : categoryId == SHGenre.Theater.getId() ? SHGenre.Theater : SHGenre.Concert;
        }
        RecommendationsServices.getBFNRecommendations(this, MAX_PERFORMERS, 0,
                new SHApiResponseListener<GetPerformersRecommendationsResp>() {
                    @Override
                    public void onSuccess(GetPerformersRecommendationsResp data) {
                        List<ExploreSeeAllSubItem> items = new ArrayList<>();
                        // Only onSuccess is overridden. The adapter is populated once, with one
                        // sub item per performer group in response order.
                        for (Performer performer : data.getResults().getGroups()) {
                            ExploreSeeAllSubItem<Performer> item = new ExploreSeeAllSubItem<>(category);
                            item.setModel(performer);
                            items.add(item);
                        }
                        adapter.populateExploreSubItems(items);
                    }
                }, genre.getId().toString(), genre.getGenreType());
    }

    /**
     * The recently viewed events, most recent first, that take place within the range.
     */
    private void fetchEvents(final Date start, final Date end) {
        final String ids = preferenceManager.getRecentlyViewedEvents();
        // With nothing stored, the adapter gets an empty list and no request is made.
        if (ids.isEmpty()) {
            adapter.populateExploreSubItems(new ArrayList<>());
            return;
        }
        // The parsed list fixes the display order, so the response's own order is never relied on.
        final List<String> idOrder = preferenceManager.getRecentlyViewedEventsListFromString(ids);
        // The whole stored id string is sent, and the number of parsed ids is sent as the count.
        SearchCatalogEventServices.getMultipleEventsById(this, ids, new SHApiResponseListener<GetEventsResp>() {
            @Override
            public void onSuccess(GetEventsResp data) {
                List<ExploreSeeAllSubItem> items = new ArrayList<>();
                // Outer loop over stored ids and inner loop over returned events. An id the
                // response lacks adds nothing, and an id stored twice adds its event twice.
                for (String id : idOrder) {
                    for (Event event : data.getEvents()) {
                        // "+0000" is stripped before parsing with a pattern that has no zone. An
                        // event without dateUtc gets a null date.
                        Date date = event.getDateUtc() == null ? null
                                : DateTimeUtils.getDate(event.getDateUtc().replace("+0000", ""), "yyyy-MM-dd'T'HH:mm:ss");
                        // An event is kept when its date is unknown or there is no start.
                        // Otherwise the date must not be before start and, if end is set, not
                        // after end. For example, with start June 1 00:00 and end June 30 00:00,
                        // an event on June 30 at 20:00 is dropped.
                        if (id.equals(event.getId()) && (date == null || start == null
                                || (!date.before(start) && (end == null || !date.after(end))))) {
                            ExploreSeeAllSubItem<Event> item = new ExploreSeeAllSubItem<>(category);
                            item.setModel(event);
                            items.add(item);
                        }
                    }
                }
                adapter.populateExploreSubItems(items);
            }
        }, idOrder.size(), locationRulesIntlEvents.getShowEventsWithSourceIds(false),
                locationRulesIntlEvents.allowedCountryList());
    }
}
