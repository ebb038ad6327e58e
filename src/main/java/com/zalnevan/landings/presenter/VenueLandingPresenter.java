/*
 * Drives a venue landing screen. It fetches venue details, follow status and upcoming events, then
 * pushes each result to the hosting LandingActivity. load starts the venue and follow requests and
 * sets up a single events tab. The venue callback then fills the header, favorite option, details
 * and policies sections, and stores the venue that canFavorite and isFavorite depend on. Events
 * flow through loadVenueEvents into mEventsCache and out through notifyEventsLoaded, and the cache
 * is reused until clearCache empties it. Every host update is wrapped in
 * safeHostActivityOperation.
 */
package com.zalnevan.landings.presenter;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.ImageWrapper;
import com.zalnevan.core.models.Venue;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.util.ImageHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.api.follows.FollowsServices;
import com.zalnevan.inventory.api.catalog.venues.CatalogVenueServices;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.landings.loader.PageLoader;
import com.zalnevan.landings.loader.VenuePageLoader;
import com.zalnevan.location.navigation.Navigation;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VenueLandingPresenter extends LandingPresenter {

    private static final String TAG_VENUE_EVENTS = "venue_events";

    /**
     * Page size for the venue events request, which always starts at offset 0, so the one request
     * asks for this many events.
     */
    private static final int VENUE_EVENT_REQUEST_COUNT = 6;

    /**
     * Events shown in the events tab. While it is non-empty, loadVenueEvents republishes it
     * instead of fetching again.
     */
    private final List<Event> mEventsCache = new ArrayList<Event>();

    /**
     * Null until the venue details request succeeds. canFavorite and isFavorite both treat null as
     * not loaded.
     */
    private Venue mVenue;

    private final SHApiResponseListener<Venue> mVenueListener = new SHApiResponseListener<Venue>() {
        @Override
        public void onSuccess(Venue result) {
            onVenueModelLoaded(result);
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            // The retry action calls load again, which repeats the whole sequence, including the
            // progress dialog, the follow request and the tab setup.
            showRetryDialog(null, () -> VenueLandingPresenter.this.load());
        }
    };

    private final SHApiResponseListener<GetEventsResp> mVenueEventsListener
            = new SHApiResponseListener<GetEventsResp>() {
        @Override
        public void onSuccess(GetEventsResp result) {
            // Appends to the cache rather than replacing it. loadVenueEvents only makes this
            // request while the cache is empty.
            mEventsCache.addAll(result.getEvents());
            notifyEventsLoaded();
        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            // A failed request still publishes the cache, so the tab gets the current, possibly
            // empty, list instead of waiting.
            notifyEventsLoaded();
        }
    };

    private final EventsSectionManager mVenueEventsManager;

    public VenueLandingPresenter(LandingActivity host, String entityId, List<String> sourceIds,
                                 boolean isFollowAllowed) {

        super(host, entityId, sourceIds, isFollowAllowed);

        // The lambda hands loadVenueEvents to the manager as a callback. The manager's message,
        // see-all and empty-action values are read back in notifyEventsLoaded.
        mVenueEventsManager = new EventsSectionManager(TAG_VENUE_EVENTS,
                R.string.artist_upcoming,
                R.string.team_no_events,
                R.string.venue_follow_venue,
                R.string.venue_see_all, 0,
                () -> loadVenueEvents(),
                new VenuePageLoader(R.string.venue_all_events));
    }

    /**
     * Builds one tab whose tag is the same TAG_VENUE_EVENTS that notifyEventsLoaded passes to
     * setEventList.
     */
    private LandingActivity.TabContentDescriptor[] buildTabDescriptors() {
        return new LandingActivity.TabContentDescriptor[] {
                new LandingActivity.TabContentDescriptor(TAG_VENUE_EVENTS, R.string.venue_upcoming_events, true)
        };
    }

    /**
     * Fetches only when the cache is empty. After clearCache, the next call requests events from
     * offset 0 with a count of 6. A repeat call with 6 events cached just republishes them without
     * a request.
     */
    private void loadVenueEvents() {
        if (mEventsCache.isEmpty())
            SearchCatalogEventServices.getEventsByVenue(host(), entityId(), 0,
                    VENUE_EVENT_REQUEST_COUNT, mSourceIds, mVenueEventsListener);
        else
            notifyEventsLoaded();
    }

    public static VenueLandingPresenter newInstance(LandingActivity host, String entityId,
                                                    List<String> sourceIds,
                                                    boolean isFollowAllowed) {
        return new VenueLandingPresenter(host, entityId, sourceIds, isFollowAllowed);
    }

    /**
     * Sends the whole cache, together with the manager's favorite title, favorite message, see-all
     * text and empty action, to the host under the venue events tag.
     */
    private void notifyEventsLoaded() {
        safeHostActivityOperation(() -> host().setEventList(TAG_VENUE_EVENTS,
                mEventsCache, mVenueEventsManager.favoriteTitleMessageRes(),
                mVenueEventsManager.favoriteMessageRes(),
                mVenueEventsManager.seeAllTextRes(),
                mVenueEventsManager.emptyAction()));
    }

    private void onVenueModelLoaded(Venue venue) {

        mVenue = venue;

        ImageWrapper primaryImageWrapper = ImageHelper.getPrimaryImageWrapper(venue.getImages());
        // The lambdas read mVenue, assigned just above, rather than the venue parameter.
        safeHostActivityOperation(() ->
                host().setHeaderContent(primaryImageWrapper, com.zalnevan.uikit.R.drawable.loading_venue,
                        mVenue.getName(), Navigation.INSTANCE.generateVenueURI(mVenue.getId()), false));
        // Runs after mVenue is assigned, so canFavorite returns true at this point.
        safeHostActivityOperation(() -> host().setupFavoriteOption(canFavorite()));
        safeHostActivityOperation(() -> host().displayVenueDetailsSection(mVenue));
        safeHostActivityOperation(() -> host().displayPoliciesSection(mVenue.getPolicies()));

        logLanding(1, venue.getId(), venue.getName(), null, null, venue.getImageUrl());
    }

    @Override
    public boolean canFavorite() {
        return mVenue != null;
    }

    @Override
    public void clearCache() {
        mEventsCache.clear();
    }

    @Override
    public PageLoader getPageLoader(String tag) {
        // Returns the events manager's loader whatever the tag, since the screen builds only the
        // one events tab.
        return mVenueEventsManager.pageLoader();
    }

    @Override
    public boolean isFavorite() {
        // Consults the stored favorite flag only once the venue has loaded. Before that it reports
        // false even for a favorited venue.
        return mVenue != null && FavoritesPrefs.isFavorited(entityId(), FollowEnum.EntityType.VENUE);
    }

    @Override
    public void load() {

        // Shows the progress dialog first, then fires the requests, which answer through the
        // listeners above.
        ZalneVanProgressDialog.getInstance().showDialog(host());

        CatalogVenueServices.getVenueDetails(host(), entityId(), mVenueListener);
        // Follow status is requested only for a logged-in user. Its answer goes to
        // mFollowsStatusListener, which is inherited.
        if (User.getInstance().isLoggedIn())
            FollowsServices.getEntityFollowStatus(host(), User.getInstance().getUserGuid(),
                    FollowEnum.EntityType.VENUE, entityId(), mFollowsStatusListener);
        // Tabs are set up at once, without waiting for the venue or events to arrive.
        safeHostActivityOperation(() -> host().setupTabs(buildTabDescriptors(), 0));
    }

    @Override
    public void loadEventsForTag(String tag) {
        // The tag is not consulted, because the manager covers the only tab.
        mVenueEventsManager.loadList();
    }

    @Override
    public void requestRegularHeaderContent() {
    }

    @Override
    public void updateFollowStatus() {

        // A logged-out user gets no request at all.
        if (!User.getInstance().isLoggedIn())
            return;

        // The current state picks the action: a favorited venue gets UNFOLLOW, anything else gets
        // FOLLOW.
        boolean isFollowed = isFavorite();

        final Follow follow = new Follow(entityId(), FollowEnum.EntityType.VENUE,
                isFollowed ? FollowEnum.Action.UNFOLLOW : FollowEnum.Action.FOLLOW);

        if (isFollowed)
            FollowsServices.putFollows(host(), User.getInstance().getUserGuid(), Arrays.asList(follow),
                    new FollowStatusChangeListener(follow));
        else
            FollowsServices.deleteFollows(host(), User.getInstance().getUserGuid(), Arrays.asList(follow),
                    new FollowStatusChangeListener(follow));
    }
}
