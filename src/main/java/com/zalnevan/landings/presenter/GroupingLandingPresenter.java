/*
 * Drives a landing screen for one grouping by fetching its details for the header and a
 * date-sorted list of its events for a single tab. load starts the details request and sets up the
 * tab at once. The tab's section manager gets loadGroupingEvents as its loading callback. Unless
 * the all-locations preference is on, the search is limited to the saved location and radius.
 * Results stay in mEventsCache and answer later loads until clearCache empties it, and both
 * listeners report to the host through safeHostActivityOperation.
 */
package com.zalnevan.landings.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Grouping;
import com.zalnevan.core.models.ImageWrapper;
import com.zalnevan.core.util.ImageHelper;
import com.zalnevan.inventory.api.catalog.groupings.CatalogGroupingServices;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.landings.loader.GroupingPageLoader;
import com.zalnevan.landings.loader.PageLoader;
import com.zalnevan.location.navigation.Navigation;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class GroupingLandingPresenter extends LandingPresenter {
    /**
     * Page size for the one request made per empty cache; with start 0 the tab gets at most the
     * first 21 events.
     */
    private static final int GROUPING_EVENT_REQUEST_COUNT = 21;
    private static final String TAG_VENUE_EVENTS = "grouping_events";

    private Grouping mGrouping;
    /**
     * Holds the events of the last successful search; a non-empty list skips the network in
     * loadGroupingEvents.
     */
    private final List<Event> mEventsCache = new ArrayList<>();

    /**
     * Only section on this screen; its tag matches the tab descriptor and the tag sent with
     * setEventList, so the list lands in that tab.
     */
    private final EventsSectionManager mGroupingEventsManager = new EventsSectionManager(
            TAG_VENUE_EVENTS, R.string.artist_upcoming, R.string.team_no_events, R.string.artist_followed_location_service_off, R.string.venue_see_all,
            2, this::loadGroupingEvents, new GroupingPageLoader(R.string.venue_all_events));


    /**
     * A single tab, keyed by the same tag as the events manager.
     */
    private LandingActivity.TabContentDescriptor[] buildTabDescriptors() {
        return new LandingActivity.TabContentDescriptor[]{
                new LandingActivity.TabContentDescriptor(TAG_VENUE_EVENTS, R.string.venue_upcoming_events, true)
        };
    }

    public GroupingLandingPresenter(LandingActivity activity, String entityId, List<String> sourceIds, boolean enableFavorite) {
        super(activity, entityId, sourceIds, enableFavorite);
    }

    @Override
    public boolean canFavorite() {
        // Favoriting stays off whatever enableFavorite was passed to the constructor.
        return false;
    }

    @Override
    public void clearCache() {
        // Emptying the cache makes the next loadGroupingEvents call search again, and it re-reads
        // the location preference then.
        mEventsCache.clear();
    }

    @Override
    public PageLoader getPageLoader(String tag) {
        // There is one section, so the tag is not consulted and every tag gets the same loader.
        return mGroupingEventsManager.pageLoader();
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void load() {
        // The details request is asynchronous while the tab is set up right away; rerunning load,
        // as the retry does, repeats all three steps.
        ZalneVanProgressDialog.getInstance().showDialog(host());
        CatalogGroupingServices.getGroupingInfo(host(), entityId(), mGetGroupingByIdListener);
        safeHostActivityOperation(() -> host().setupTabs(buildTabDescriptors(), 0));
    }

    @Override
    public void loadEventsForTag(String tag) {
        // Ignores the tag, as getPageLoader does.
        mGroupingEventsManager.loadList();
    }

    @Override
    public void requestRegularHeaderContent() {

    }

    @Override
    public void updateFollowStatus() {

    }

    private void loadGroupingEvents() {
        // Searches only on an empty cache; otherwise the cached list goes straight to the host.
        if (mEventsCache.isEmpty()) {
            // Both stay null when all locations are enabled, so the request carries no location or
            // radius filter.
            LatLng searchLatLng = null;
            Integer searchRadius = null;
            if (!LocationPreferenceManager.isAllLocationsEnabled()) {
                searchLatLng = LocationPreferenceManager.getLocationPreference().getLatLng();
                // The radius is narrowed to an int so it fits the Integer that the request builder
                // is given.
                searchRadius = (int) LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();
            }

            // Asks for at most 21 events from offset 0, sorted by local event date, then distance.
            // entityId must be numeric: "12" becomes 12, but "abc" makes Integer.valueOf throw
            // NumberFormatException before any request is sent.
            SearchEventsRequest searchEventsRequest = new SearchEventsRequest.Builder()
                    .limit(GROUPING_EVENT_REQUEST_COUNT)
                    .sortPreference("eventDateLocal asc,distance asc")
                    .groupingEvents(true)
                    .latLng(searchLatLng)
                    .radius(searchRadius)
                    .start(0)
                    .groupingId(Integer.valueOf(entityId()))
                    .sourceIds(mSourceIds)
                    .build();
            SearchCatalogEventServices.searchEventsByCategoryOrGroupingId(host(),
                    searchEventsRequest, entityId(), mGroupingEventsListener);
        } else {
            notifyEventsLoaded();
        }
    }

    private final SHApiResponseListener<Grouping> mGetGroupingByIdListener = new SHApiResponseListener<Grouping>() {
        @Override
        public void onSuccess(Grouping grouping) {
            onGroupingModelLoaded(grouping);
        }

        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {
            // The retry dialog is shown through safeHostActivityOperation, and its action reruns
            // load, which shows the progress dialog and refetches the details.
            safeHostActivityOperation(() -> showRetryDialog(null, ()-> load()));
        }
    };

    private final SHApiResponseListener<GetEventsResp> mGroupingEventsListener = new SHApiResponseListener<GetEventsResp>() {
        @Override
        public void onSuccess(GetEventsResp resp) {
            // Appends the response's events to the cache, then shows them.
            mEventsCache.addAll(resp.getEvents());
            notifyEventsLoaded();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // The host still gets the unchanged cache, so the section is updated even when the
            // search fails.
            notifyEventsLoaded();
        }
    };

    public static GroupingLandingPresenter newInstance(
            LandingActivity activity, String entityId,
            List<String> sourceIds, boolean enableFavorite) {
        return new GroupingLandingPresenter(activity, entityId, sourceIds, enableFavorite);
    }

    private void notifyEventsLoaded() {
        // Sends the cache with the manager's message resources, see-all text and emptyAction under
        // the events tag.
        safeHostActivityOperation(() -> host().setEventList(
                TAG_VENUE_EVENTS, mEventsCache,
                mGroupingEventsManager.favoriteTitleMessageRes(),
                mGroupingEventsManager.favoriteMessageRes(),
                mGroupingEventsManager.seeAllTextRes(),
                mGroupingEventsManager.emptyAction()));
    }

    private void onGroupingModelLoaded(Grouping grouping) {
        // Kept in a field because the header lambda reads mGrouping's name, while the URI comes
        // from the parameter.
        mGrouping = grouping;
        ImageWrapper primaryImageWrapper = ImageHelper.getPrimaryImageWrapper(grouping.getImages());
        safeHostActivityOperation(() ->
                host().setHeaderContent(primaryImageWrapper, com.zalnevan.uikit.R.drawable.loading_category_grouping,
                        mGrouping.getName(), Navigation.INSTANCE.generateGroupingURI(grouping.getId()), false));
        // Unlike the category screen, the id goes to logLanding as getId returns it, with no
        // String.valueOf.
        logLanding(2, grouping.getId(), grouping.getName(), null, null, grouping.getImageUrl());
    }

}
