/*
 * Drives a landing screen for one performer. load() shows a progress dialog, fetches the performer
 * and, for a logged-in user, its follow status. Once the performer arrives, onPerformerModelLoaded
 * builds the event sections, header, biography, favorite option and tabs on the host. Each
 * section's fetch step (loadHomeAndAway, loadNearbyEvents or loadAllLocationsEvents) serves events
 * from mEventsCache or the network, and every path ends in notifyEventsLoaded, which hands the
 * list to the host. The section map must be filled before the tabs are built, because tab order
 * and the initial selection come from its insertion order.
 */
package com.zalnevan.landings.presenter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import org.koin.java.KoinJavaComponent;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.core.configuration.ConfigDataStore;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.ImageWrapper;
import com.zalnevan.core.models.PartnerConfig;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.extensions.PerformerUtils;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.util.ImageHelper;
import com.zalnevan.favorites.FavoritesPrefs;
import com.zalnevan.favorites.api.follows.FollowsServices;
import com.zalnevan.inventory.api.catalog.performers.CatalogPerformerServices;
import com.zalnevan.inventory.api.catalog.performers.GetSimilarArtistsResp;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.landings.api.GetTeamEventsResp;
import com.zalnevan.landings.api.LandingServices;
import com.zalnevan.landings.loader.AllLocationsPageLoader;
import com.zalnevan.landings.loader.NearbyPageLoader;
import com.zalnevan.landings.loader.PageLoader;
import com.zalnevan.landings.loader.TeamPageLoader;
import com.zalnevan.location.navigation.Navigation;
import com.zalnevan.location.preferences.LocationPreferenceManager;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.tracking.utils.TrackAnalyticsExt;
import com.zalnevan.uikit.utils.ViewUtils;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Most host calls go through safeHostActivityOperation. notifyEventsLoaded and updateFollowStatus
 * call selectTab and setResult on host() directly.
 */
public class PerformerLandingPresenter extends LandingPresenter {

    private static final String TRACKING_TYPE_ARTIST = "Artist";
    private static final String TRACKING_TYPE_TEAM = "Team";
    /**
     * Grouping id checked in onPerformerModelLoaded to decide whether partner branding shows its
     * footer.
     */
    private static final String GROUPING_NFL = "121";

    /**
     * These tags serve as keys in both mPerformerEventsManagers and mEventsCache and are passed to
     * the host as tab tags. Every tag that reaches notifyEventsLoaded comes from these constants,
     * so its == checks match them.
     */
    private static final String TAG_NEARBY = "nearby";
    private static final String TAG_ALL = "all_locations";
    private static final String TAG_HOME = "home";
    private static final String TAG_AWAY = "away";

    private ConfigDataStore configDataStore;
    /**
     * Cleared by the first notifyEventsLoaded call of any tag, so the empty-nearby redirect can
     * happen at most once per presenter.
     */
    private boolean firstOpen = true;

    /**
     * Row count for the nearby and all-locations event requests, which always start at offset 0.
     */
    private static final int PERFORMER_EVENT_REQUEST_COUNT = 21;

    private Performer mPerformer;

    /**
     * Insertion order matters: values() feeds buildTabDescriptors, so the first entry becomes tab
     * 0, and selectTab(1) in notifyEventsLoaded relies on TAG_ALL being second.
     */
    private final Map<String, EventsSectionManager> mPerformerEventsManagers = new LinkedHashMap<>();

    /**
     * Values may be null when a response list is null. Readers treat a missing key, a null value
     * and an empty list alike.
     */
    private final Map<String, List<Event>> mEventsCache = new HashMap<>();

    /**
     * Private; instances come from newInstance. ConfigDataStore is resolved through Koin at
     * construction and is only used by isHomeAwayPerformer.
     */
    private PerformerLandingPresenter(LandingActivity host, String entityId, List<String> sourceIds,
            boolean showFavoriteFlow) {
        super(host, entityId, sourceIds, showFavoriteFlow);
        configDataStore = KoinJavaComponent.get(ConfigDataStore.class);
    }

    private final SHApiResponseListener<Performer> mPerformerListener = new SHApiResponseListener<Performer>() {
        @Override
        public void onSuccess(Performer model) {
            onPerformerModelLoaded(model);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // The retry action reruns load(), which shows the dialog again and refetches both the
            // performer and the follow status.
            showRetryDialog(null, () -> load());
        }
    };

    /**
     * Stores the performer first, because every later step and each host lambda reads mPerformer.
     */
    private void onPerformerModelLoaded(Performer performer) {
        mPerformer = performer;
        final boolean isSportPerformer = PerformerUtils.isSportPerformer(mPerformer);
        final ImageWrapper mainImageWrapper = ImageHelper.getPrimaryImageWrapper(mPerformer.getImages());
        PartnerConfig config = PerformerUtils.getPartnerConfig(mPerformer);
        final int errorDrawableId =
                isSportPerformer ? com.zalnevan.uikit.R.drawable.loading_sports : com.zalnevan.uikit.R.drawable.loading_artist;

        // Must run before setupTabs below, since buildTabDescriptors reads the manager map it
        // fills.
        setupEventListManagers(mPerformer);

        // Partner branding needs all three: a sport performer, a non-null PartnerConfig and a
        // partnered performer. Anything else falls back to the regular header, whose URI comes
        // from getPerformerURI.
        if (isSportPerformer && config != null && PerformerUtils.isPartneredPerformer(mPerformer)) {

            boolean showFooter = PerformerUtils.isPerformerInGrouping(mPerformer, GROUPING_NFL);

            setPartnerHeaderContent(mPerformer, config, showFooter);
            setPartnerTaglineContent(mPerformer, config, showFooter);

        } else {
            //show regular header content
            safeHostActivityOperation(
                    () -> host().setHeaderContent(mainImageWrapper, errorDrawableId, mPerformer.getName(),
                            getPerformerURI(mPerformer), !isSportPerformer));
        }

        setupHeaderButtonsLayout();

        // Configure biographies
        if (!isSportPerformer) {
            // Configure description from performer biographies or the api call
            CatalogPerformerServices.getSimilarArtists(host(), mSimilarArtistsListener, entityId());
        }

        safeHostActivityOperation(() -> host().setupFavoriteOption(canFavorite()));

        // Stays 0 when there is no partner config; otherwise the config's primary color as parsed
        // by parseColorOrDefault.
        int tabBackgroundColor = 0;
        if (config != null) {
            tabBackgroundColor = ViewUtils.parseColorOrDefault(config.getPrimaryColor());
        }

        // Copied to an effectively final local so the lambda can capture it.
        final int newTabBackground = tabBackgroundColor;
        safeHostActivityOperation(() -> host().setupTabs(buildTabDescriptors(), newTabBackground));
        logLanding(0, mPerformer.getId(), mPerformer.getName(), TrackAnalyticsExt.getPerformerParentCategory(mPerformer),
                TrackAnalyticsExt.getPerformerCategoryTree(mPerformer, true), mPerformer.getImageUrl());
    }

    /**
     * The footer image is null when the config has no primary header logo. The rectangle logo is
     * always used as the primary image.
     */
    private void setPartnerHeaderContent(Performer mPerformer, PartnerConfig config, boolean showFooter) {
        int color = ViewUtils.parseColorOrDefault(config.getPrimaryColor());
        String primaryImage = PerformerUtils.buildPartnerImageUrl(config, config.getAlternateRectangleLogo());
        String footerImage = TextUtils.isEmpty(config.getPrimaryHeaderLogo()) ? null
                : PerformerUtils.buildPartnerImageUrl(config, config.getPrimaryHeaderLogo());

        safeHostActivityOperation(() -> host().setupPartnerBranding(mPerformer.getName(),
                mPerformer.getWebURI(), color, primaryImage, footerImage, showFooter));
    }

    /**
     * Nothing is sent to the host when the performer has no tagline. With a footer the text is
     * uikit_grey0 on background 0; otherwise both colors come from the config.
     */
    private void setPartnerTaglineContent(Performer mPerformer, PartnerConfig config, boolean showFooter) {
        String copy = PerformerUtils.getPartnerTagLine(mPerformer);

        if (!TextUtils.isEmpty(copy)) {
            int fontColor = showFooter ? ContextCompat.getColor(host(),
                    com.zalnevan.uikit.R.color.uikit_grey0) : ViewUtils.parseColorOrDefault(config.getFontColor());
            int backgroundColor = showFooter ? 0 : ViewUtils.parseColorOrDefault(config.getSecondaryColor());
            safeHostActivityOperation(() -> host().setupTagline(copy, fontColor, backgroundColor, showFooter));
        }
    }

    /**
     * Clearing first means a reload replaces the sections rather than adding to them. Home-away
     * sport performers get TAG_HOME then TAG_AWAY. Everyone else gets TAG_NEARBY then TAG_ALL,
     * with the follow prompt string chosen by sport versus artist.
     */
    private void setupEventListManagers(Performer performer) {
        mPerformerEventsManagers.clear();

        final boolean isSportPerformer = PerformerUtils.isSportPerformer(performer);
        // The sport check short-circuits, so configDataStore is only asked about sport performers.
        final boolean isHomeAwayPerformer = isSportPerformer && isHomeAwayPerformer(performer);
        if (isHomeAwayPerformer) {
            mPerformerEventsManagers.put(TAG_HOME,
                    new EventsSectionManager(TAG_HOME, R.string.team_landing_home_game,
                            R.string.team_no_events, R.string.team_follow_for_upcomping_events,
                            R.string.team_all_home_games, 0, () -> loadHomeAndAway(TAG_HOME),
                            new TeamPageLoader(R.string.team_home_games_title, TAG_HOME)));
            mPerformerEventsManagers.put(TAG_AWAY,
                    new EventsSectionManager(TAG_AWAY, R.string.team_landing_away_game,
                            R.string.team_no_events, R.string.team_follow_for_upcomping_events,
                            R.string.team_all_away_games, 0, () -> loadHomeAndAway(TAG_AWAY),
                            new TeamPageLoader(R.string.team_away_games_title, TAG_AWAY)));
        } else {
            int followMessageId = isSportPerformer ? R.string.team_follow_for_upcomping_events : R.string.artist_follow_for_upcomping_events;

            mPerformerEventsManagers.put(TAG_NEARBY,
                    new EventsSectionManager(TAG_NEARBY, R.string.artist_nearby, R.string.team_no_events,
                            followMessageId, R.string.team_all_games, 1,
                            this::loadNearbyEvents, new NearbyPageLoader(R.string.artist_title_nearby_events)));

            mPerformerEventsManagers.put(TAG_ALL,
                    new EventsSectionManager(TAG_ALL, R.string.artist_upcoming, R.string.team_no_events,
                            followMessageId, R.string.team_all_games, 0,
                            this::loadAllLocationsEvents, new AllLocationsPageLoader(R.string.artist_title_upcoming_events)));
        }
    }

    /**
     * Unlike setupEventListManagers, this asks configDataStore without the sport check.
     */
    private void setupHeaderButtonsLayout() {
        if (!isHomeAwayPerformer(mPerformer)) {
            //If not home away, display the button layout
            safeHostActivityOperation(() -> host().displayPerformerButtonLayout(mPerformer.getName()));
        }
    }

    /**
     * Requested only for non-sport performers. On success it shows the related performers, then
     * the biography section built from the performer already loaded.
     */
    private final SHApiResponseListener<GetSimilarArtistsResp> mSimilarArtistsListener =
            new SHApiResponseListener<GetSimilarArtistsResp>() {
                @Override
                public void onSuccess(GetSimilarArtistsResp model) {
                    notifySimilarPerformersLoaded(model.getPerformers());

                    // pull the biography info from the performer
                    final String tempDescription;
                    final String tempProvider;
                    // Both description and provider come from the first biography entry, and both
                    // are null when the performer has none.
                    if (PerformerUtils.performerHasBiography(mPerformer)) {
                        tempDescription = mPerformer.getBiographies().get(0).getDescription();
                    } else {
                        tempDescription = null;
                    }
                    if (PerformerUtils.performerHasBiography(mPerformer)) {
                        tempProvider = mPerformer.getBiographies().get(0).getProvidedBy();
                    } else {
                        tempProvider = null;
                    }

                    // just get one image to fit our image block
                    ImageWrapper image = ImageHelper.getPrimaryImageWrapper(mPerformer.getImages());

                    // A missing primary image is sent as an empty URL rather than null.
                    safeHostActivityOperation(
                            () -> host().displayBiographySection(image == null ? "" : image.getUrl(), tempDescription,
                                    tempProvider));
                }
            };

    private void notifySimilarPerformersLoaded(List<Performer> similarPerformers) {
        safeHostActivityOperation(() -> host().displayRelatedPerformers(similarPerformers));
    }

    @Override
    public PageLoader getPageLoader(String tag) {
        // Returns null for an unknown tag, and for every tag before the performer loads, since the
        // map starts empty.
        if (mPerformerEventsManagers.containsKey(tag)) {
            return mPerformerEventsManagers.get(tag).pageLoader();
        }
        return null;
    }

    @Override
    public void clearCache() {
        // Only drops cached lists. The next fetch for each tag goes to the network again, except
        // nearby while all locations is enabled.
        mEventsCache.clear();
    }

    @Override
    public boolean isFavorite() {
        // Stays false until the performer model has loaded, whatever the stored preference says.
        return mPerformer != null && FavoritesPrefs.isFavorited(entityId(), FollowEnum.EntityType.PERFORMER);
    }

    @Override
    public void load() {
        ZalneVanProgressDialog.getInstance().showDialog(host());

        // The performer and follow-status requests run independently, so their callbacks may
        // arrive in either order.
        CatalogPerformerServices.getPerformerInfo(host(), mPerformerListener, entityId());

        if (User.getInstance().isLoggedIn()) {
            FollowsServices.getEntityFollowStatus(host(), User.getInstance().getUserGuid(),
                    FollowEnum.EntityType.PERFORMER, entityId(), mFollowsStatusListener);
        }
    }

    @Override
    public void loadEventsForTag(String tag) {
        if (mPerformerEventsManagers == null) {
            return;
        }

        // Unknown tags, including any asked for before the performer loads, are ignored.
        if (mPerformerEventsManagers.containsKey(tag))
            mPerformerEventsManagers.get(tag).loadList();
    }

    /**
     * Precondition: mPerformer must be loaded, as it is dereferenced directly. Unlike the first
     * load, it passes getWebURI as is, without the generated fallback.
     */
    @Override
    public void requestRegularHeaderContent() {
        final boolean isSportPerformer = PerformerUtils.isSportPerformer(mPerformer);
        final ImageWrapper mainImageWrapper = ImageHelper.getPrimaryImageWrapper(mPerformer.getImages());
        final int errorDrawableId = isSportPerformer ? com.zalnevan.uikit.R.drawable.loading_sports : com.zalnevan.uikit.R.drawable.loading_artist;
        safeHostActivityOperation(
                () -> host().setHeaderContent(mainImageWrapper, errorDrawableId, mPerformer.getName(),
                        mPerformer.getWebURI(), !isSportPerformer));
    }

    @Override
    public boolean canFavorite() {
        return mPerformer != null;
    }

    public static PerformerLandingPresenter newInstance(LandingActivity host, String entityId,
            List<String> sourceIds, boolean showFavoriteFlow) {
        return new PerformerLandingPresenter(host, entityId, sourceIds, showFavoriteFlow);
    }

    /**
     * One team request fills both home and away, so whichever section loads second is served from
     * the cache.
     */
    private void loadHomeAndAway(String tag) {
        //Get events from the cache or with network call
        if (mEventsCache.containsKey(tag)) {
            notifyEventsLoaded(tag);
        } else {
            LandingServices.getTeamEvents(host(), entityId(), new TeamEventsListener(tag), mSourceIds);
        }
    }

    /**
     * Remembers which tag asked, so only that section is notified even though both cache entries
     * are written.
     */
    private class TeamEventsListener extends SHApiResponseListener<GetTeamEventsResp> {
        private final String mTag;

        private TeamEventsListener(String tag) {
            mTag = tag;
        }

        @Override
        public void onSuccess(GetTeamEventsResp model) {
            // Both entries are written on every success, even if the lists are null.
            mEventsCache.put(TAG_HOME, model.getResults().getHomeEvents());
            mEventsCache.put(TAG_AWAY, model.getResults().getAwayEvents());
            notifyEventsLoaded(mTag);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // Nothing is cached on failure, so the section shows an empty list and a later load
            // retries the request.
            notifyEventsLoaded(mTag);
        }
    }

    /**
     * With all locations enabled no request is made, and whatever the cache holds for nearby
     * (usually nothing) is shown. On first open that empty list triggers the redirect to tab 1 in
     * notifyEventsLoaded.
     */
    private void loadNearbyEvents() {
        //Get events from the cache or with network call
        if (mEventsCache.containsKey(TAG_NEARBY) || LocationPreferenceManager.isAllLocationsEnabled()) {
            notifyEventsLoaded(TAG_NEARBY);
        } else {
            // Radius and coordinates are read from the stored location preference at request time.
            final float radius = LocationPreferenceManager.getLocationPreference().getRadiusPreference().getRadius();
            SearchCatalogEventServices.getNearbyArtistEvents(host(),
                    entityId(),
                    LocationPreferenceManager.getLocationPreference().getLatLng(), 0,
                    getNumRowsQueryParam(),
                    radius,
                    mSourceIds,
                    new PerformerEventsListener(TAG_NEARBY));
        }
    }

    private void loadAllLocationsEvents() {
        //Get events from the cache or with network call
        if (mEventsCache.containsKey(TAG_ALL)) {
            notifyEventsLoaded(TAG_ALL);
        } else {
            SearchCatalogEventServices.getEventsByPerformer(host(), entityId(), 0,
                    getNumRowsQueryParam(), mSourceIds, new PerformerEventsListener(TAG_ALL));
        }
    }

    /**
     * Caches the response's events under its own tag only. On failure it notifies with no cache
     * entry, so the list shows empty and a later call retries.
     */
    private class PerformerEventsListener extends SHApiResponseListener<GetEventsResp> {
        private final String mTag;

        private PerformerEventsListener(String tag) {
            mTag = tag;
        }

        @Override
        public void onSuccess(GetEventsResp model) {
            mEventsCache.put(mTag, model.getEvents());
            notifyEventsLoaded(mTag);
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            notifyEventsLoaded(mTag);
        }
    }

    private void notifyEventsLoaded(String tag) {
        // Example: a failed nearby request leaves no key, so eventsList is a new empty list rather
        // than null.
        List<Event> eventsList = mEventsCache.containsKey(tag) && mEventsCache.get(tag) != null
                ? mEventsCache.get(tag) : new ArrayList<>();

        /*
        * We don't select the tab "NEARBY" so first time we open tabs, if the tag = nearby and
        * the eventList is empty, we will select the tab "ALL" to show a better UX.
        * */
        if (firstOpen && eventsList.isEmpty() && tag == TAG_NEARBY) {
            // In the nearby/all layout tab 1 is TAG_ALL. In that case no list is set for nearby,
            // and firstOpen is still cleared below.
            host().selectTab(1);
        } else {
            EventsSectionManager eventsSectionManager = mPerformerEventsManagers.get(tag);
            // For an empty home or away list, the title may switch to a no-home or no-away message
            // when the other side has events (see getFavoriteTitleStringId).
            int favoriteTitleId = getFavoriteTitleStringId(eventsSectionManager.favoriteTitleMessageRes(), eventsList,
                    tag);
            safeHostActivityOperation(() -> host().setPerformerName(mPerformer.getName()));
            safeHostActivityOperation(() -> host().setEventList(tag, eventsList, favoriteTitleId,
                    eventsSectionManager.favoriteMessageRes(), eventsSectionManager.seeAllTextRes(),
                    eventsSectionManager.emptyAction()));
        }
        firstOpen = false;
    }

    /**
     * Example traces of isTabSelected: nearby at 0 is selected unless all locations is enabled;
     * all at 1 is selected only when it is enabled; home at 0 is selected and away at 1 is not.
     */
    private LandingActivity.TabContentDescriptor[] buildTabDescriptors() {
        EventsSectionManager[] sectionArray =
                mPerformerEventsManagers.values().toArray(new EventsSectionManager[mPerformerEventsManagers.values().size()]);
        LandingActivity.TabContentDescriptor[] result =
                new LandingActivity.TabContentDescriptor[mPerformerEventsManagers.values().size()];

        for (int i = 0; i < mPerformerEventsManagers.values().size(); i++) {
            final EventsSectionManager section = sectionArray[i];
            boolean isTabSelected = !(section.tag() == TAG_NEARBY
                    && LocationPreferenceManager.isAllLocationsEnabled()) && ((section.tag() == TAG_ALL
                    && LocationPreferenceManager.isAllLocationsEnabled()) || i == 0);
            result[i] = new LandingActivity.TabContentDescriptor(section.tag(), section.nameRes(), isTabSelected);
        }
        return result;
    }

    /**
     * Falls back to a URI generated from the performer id when the web URI is null.
     */
    private String getPerformerURI(Performer performer) {
        if (performer.getWebURI() != null) {
            return performer.getWebURI();
        } else {
            return Navigation.INSTANCE.generatePerformerURI(performer.getId());
        }
    }

    private int getNumRowsQueryParam() {
        return PERFORMER_EVENT_REQUEST_COUNT;
    }

    private boolean isHomeAwayPerformer(Performer performer) {
        return configDataStore.isHomeAwayPerformer(performer);
    }

    private String getTrackingType() {
        if (mPerformer == null) {
            return "";
        }
        return PerformerUtils.isSportPerformer(mPerformer) ? TRACKING_TYPE_TEAM : TRACKING_TYPE_ARTIST;
    }

    /**
     * True for a missing key, a null list or an empty list, matching how notifyEventsLoaded treats
     * them.
     */
    private boolean isTagEventsEmpty(String tag) {
        return !mEventsCache.containsKey(tag) || mEventsCache.get(tag) == null || mEventsCache.get(tag).isEmpty();
    }

    /**
     * Example: the home list is empty and the away cache has events, so the title becomes
     * team_no_home_tickets. If both are empty, defaultResId is kept. Other tags always keep the
     * default.
     */
    private int getFavoriteTitleStringId(int defaultResId, List<Event> eventList, String tag) {
        int favoriteTitleResId = defaultResId;
        if (eventList.isEmpty()) {
            if (tag == TAG_HOME) {
                if (!isTagEventsEmpty(TAG_AWAY)) {
                    favoriteTitleResId = R.string.team_no_home_tickets;
                }
            } else if (tag == TAG_AWAY) {
                if (!isTagEventsEmpty(TAG_HOME)) {
                    favoriteTitleResId = R.string.team_no_away_tickets;
                }
            }
        }
        return favoriteTitleResId;
    }

    /**
     * Does nothing for a logged-out user. The action chosen is the opposite of the current
     * favorite state, UNFOLLOW when favorited and FOLLOW otherwise.
     */
    @Override
    public void updateFollowStatus() {
        if (User.getInstance().isLoggedIn()) {
            Follow follow;
            final boolean isFavorite = isFavorite();

            follow = new Follow(entityId(), FollowEnum.EntityType.PERFORMER,
                    isFavorite ? FollowEnum.Action.UNFOLLOW : FollowEnum.Action.FOLLOW);

            if (isFavorite) {
                FollowsServices.putFollows(host(), User.getInstance().getUserGuid(),
                        Arrays.asList(follow),
                        new FollowStatusChangeListener(follow));
            } else {
                FollowsServices.deleteFollows(host(), User.getInstance().getUserGuid(),
                        Arrays.asList(follow),
                        new FollowStatusChangeListener(follow));
            }
            // Set as soon as the request is issued, before its listener reports success or
            // failure.
            host().setResult(Activity.RESULT_OK);
        }
    }
}
