/*
 * Base for fragments that page through event search results. refreshData resets the offset to zero
 * and asks for the first page. loadMoreEvents moves the offset forward one page and asks for the
 * next. Both build a SearchEventsRequest from the location preference (unless all locations are
 * enabled), a date range from the today filter or the saved filter dates, and the source ids.
 * Results are sorted by local event date ascending and sent with the listener the subclass
 * supplies. The subclass owns the adapter, refresh layout and footer, and the adapter's appending
 * flag keeps loads from overlapping.
 */
package com.zalnevan.architecture;

import android.view.View;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.koin.java.KoinJavaComponent;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.core.PreferenceManager;
import com.zalnevan.core.models.dates.DateRange;
import com.zalnevan.explore.models.SHGenre;
import com.zalnevan.home.adapters.AppendableAdapter;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.location.rules.LocationRulesIntlEvents;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.util.views.NoResultsView;

import java.util.Calendar;

/**
 * Base fragment that loads paged event search results.
 */
@Deprecated
public abstract class EventsListFragment extends ZalneVanFragment {

    /**
     * Page size, and also the step by which mCurrentStart advances.
     */
    protected static final int MAX_RESULTS_PER_PAGE = 30;
    protected static final int THRESHOLD_TO_INITIATE_APPEND = 4;

    /**
     * Offset of the last page requested: 0 after a refresh, then 30, 60 and so on.
     */
    protected int mCurrentStart = 0;

    protected NoResultsView mNoResultsView;
    protected AppendableAdapter mEventsAdapter;
    protected SwipeRefreshLayout mRefreshLayout;
    protected View mFooterView;

    protected int mSavedPosition = GridView.INVALID_POSITION;
    protected boolean mScrollable = false;

    protected String mQuery;

    /**
     * Resolved eagerly through Koin when the fragment is constructed, unlike the lazy inject in
     * ArchitecturePreferenceManager.
     */
    private PreferenceManager preferenceManager = (PreferenceManager) KoinJavaComponent.get(PreferenceManager.class);
    private LocationRulesIntlEvents locationRulesIntlEvents = (LocationRulesIntlEvents) KoinJavaComponent.get(LocationRulesIntlEvents.class);

    protected void loadMoreEvents(String genre) {
        // No grouping and no today filter; the range falls back to the saved filter dates.
        loadMoreEvents(genre, null, false);
    }

    public void refreshData() {
        refreshData(null, false);
    }

    protected void loadMoreEvents(String genre, SHGenre grouping, boolean isTodayFilter) {

        // A load-more is dropped while another append is running or a refresh spinner is showing.
        // Otherwise the adapter is marked as appending before the request goes out.
        if (mEventsAdapter != null) {
            if (mEventsAdapter.isAppending() || (mRefreshLayout.isRefreshing()))
                return;
            mEventsAdapter.setIsAppending(true);
        }

        // The offset moves before the request is sent, so the first load-more after a refresh asks
        // for start 30. It moves even when no listener is returned below.
        mCurrentStart += MAX_RESULTS_PER_PAGE;

        if (mFooterView != null) mFooterView.setVisibility(View.VISIBLE);
        LatLng lastKnownLocation = null;
        Integer radius = null;
        // With all locations enabled, latLng and radius stay null in the request.
        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            lastKnownLocation = LocationPreferenceManager.getLocationPreference().getLatLng();
            radius = (int)
                    LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();
        }

        // The query here is the genre argument, while refreshData uses mQuery.
        SearchEventsRequest request = new SearchEventsRequest.Builder()
            .query(genre)
            .latLng(lastKnownLocation)
            .limit(MAX_RESULTS_PER_PAGE)
            .start(mCurrentStart)
            .dateRange(getSearchDateRange(isTodayFilter))
            .sortPreference("eventDateLocal asc")
            .radius(radius)
            .groupingOrCategory(grouping)
            .sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
            .build();

        SHApiResponseListener apiResponseListener = getAPIListener();
        if (apiResponseListener != null) {
            SearchCatalogEventServices.searchEvents(this, apiResponseListener, request);
        }
    }

    /**
     * Unlike loadMoreEvents, this dereferences mEventsAdapter without a null check, so the
     * subclass must set the adapter before calling it.
     */
    protected void refreshData(SHGenre grouping, boolean isTodayFilter) {
        mScrollable = false;
        LatLng lastKnownLocation = null;
        Integer radius = null;
        if (!LocationPreferenceManager.isAllLocationsEnabled()) {
            lastKnownLocation = LocationPreferenceManager.getLocationPreference().getLatLng();
            radius = (int)
                    LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();
        }
        mCurrentStart = 0;
        // Clearing the appending flag lets load-more requests run again once the refresh spinner
        // stops.
        mEventsAdapter.setIsAppending(false);

        SearchEventsRequest request = new SearchEventsRequest.Builder()
                .query(mQuery)
                .latLng(lastKnownLocation)
                .limit(MAX_RESULTS_PER_PAGE)
                .start(mCurrentStart)
                .dateRange(getSearchDateRange(isTodayFilter))
                .sortPreference("eventDateLocal asc")
                .radius(radius)
                .groupingOrCategory(grouping)
                .sourceIds(locationRulesIntlEvents.getShowEventsWithSourceIds(false))
                .build();

        SHApiResponseListener apiResponseListener = getAPIListener();
        if (apiResponseListener != null) {
            SearchCatalogEventServices.searchEvents(this, apiResponseListener, request);
        }
        // The spinner is turned on after the request is issued. Until the subclass turns it off,
        // loadMoreEvents returns early.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * The today filter takes precedence. Otherwise both saved dates must be non-zero, since zero
     * means unset. If neither applies, the result is null.
     */
    private DateRange getSearchDateRange(boolean isTodayFilter){
        if (isTodayFilter) {
            return getTodayDateRange();
        }
        if (preferenceManager.getEventListFilterStartDate() != 0 &&
                preferenceManager.getEventListFilterEndDate() != 0) {
            DateRange dateRange = new DateRange();
            Calendar tempCal = Calendar.getInstance();
            tempCal.setTimeInMillis(preferenceManager.getEventListFilterStartDate());
            dateRange.setStartDate(tempCal.getTime());
            tempCal.setTimeInMillis(preferenceManager.getEventListFilterEndDate());
            dateRange.setEndDate(tempCal.getTime());
            return dateRange;
        }
        return null;
    }

    /**
     * May return null, in which case no search request is sent.
     */
    protected abstract <T> SHApiResponseListener<T> getAPIListener();

    /**
     * Today's range runs from 00:00:00.000 to 23:59:59.999 local time.
     */
    private DateRange getTodayDateRange() {
        DateRange todayRange = new DateRange();
        Calendar tempCal = Calendar.getInstance();
        tempCal.set(Calendar.HOUR_OF_DAY, 0);
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        tempCal.set(Calendar.MILLISECOND, 0);
        todayRange.setStartDate(tempCal.getTime());
        tempCal.set(Calendar.HOUR_OF_DAY, 23);
        tempCal.set(Calendar.MINUTE, 59);
        tempCal.set(Calendar.SECOND, 59);
        tempCal.set(Calendar.MILLISECOND, 999);
        todayRange.setEndDate(tempCal.getTime());
        return todayRange;
    }

    public interface RefreshListener {
        void setRefreshComplete(boolean success);
        void onNoResultsForContinuousScroll();
    }
}
