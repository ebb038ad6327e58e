/*
 * Drives a landing screen for one catalog category by fetching its details for the header and a
 * short, date-sorted list of its events for a single tab. load starts the details request and sets
 * up the tab at once. The tab's section manager gets loadCategoryEvents as its loading callback,
 * and both response listeners report to the host through safeHostActivityOperation. Events stay in
 * mEventsCache, which answers later loads until clearCache empties it.
 */
package com.zalnevan.landings.presenter;

import com.zalnevan.api.domains.search.catalog.events.GetEventsResp;
import com.zalnevan.api.domains.search.catalog.events.SearchCatalogEventServices;
import com.zalnevan.api.domains.search.catalog.events.SearchEventsRequest;
import com.zalnevan.core.models.Category;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.ImageWrapper;
import com.zalnevan.core.util.ImageHelper;
import com.zalnevan.inventory.api.catalog.categories.CatalogCategoryServices;
import com.zalnevan.landings.LandingActivity;
import com.zalnevan.landings.loader.CategoryPageLoader;
import com.zalnevan.landings.loader.PageLoader;
import com.zalnevan.location.navigation.Navigation;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;
import com.zalnevan.zalnevan.R;
import com.zalnevan.uikit.views.ZalneVanProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class CategoryLandingPresenter extends LandingPresenter {
    /**
     * Page size for the one request made per empty cache; with start 0 the tab gets at most the
     * first six events.
     */
    private static final int CATEGORY_EVENT_REQUEST_COUNT = 6;
    private static final String TAG_CATEGORY_EVENTS = "category_events";

    private Category mCategory;
    /**
     * Holds the events of the last successful search; a non-empty list makes loadCategoryEvents
     * answer from memory instead of searching again.
     */
    private final List<Event> mEventsCache = new ArrayList<>();

    /**
     * Only section on this screen; its tag matches the tab descriptor and the tag sent with
     * setEventList, so the host puts the list in that tab.
     */
    private final LandingPresenter.EventsSectionManager mCategoryEventsManager = new LandingPresenter.EventsSectionManager(
            TAG_CATEGORY_EVENTS, R.string.artist_upcoming, R.string.team_no_events, R.string.artist_followed_location_service_off, R.string.venue_see_all,
            2, this::loadCategoryEvents, new CategoryPageLoader(R.string.venue_all_events));


    /**
     * A single tab, keyed by the same tag that the events manager and notifyEventsLoaded use.
     */
    private LandingActivity.TabContentDescriptor[] buildTabDescriptors() {
        return new LandingActivity.TabContentDescriptor[]{
                new LandingActivity.TabContentDescriptor(TAG_CATEGORY_EVENTS, R.string.venue_upcoming_events, true)
        };
    }

    public CategoryLandingPresenter(LandingActivity activity, String entityId, List<String> sourceIds, boolean enableFavorite) {
        super(activity, entityId, sourceIds, enableFavorite);
    }

    @Override
    public boolean canFavorite() {
        // Favoriting stays off whatever enableFavorite was passed to the constructor.
        return false;
    }

    @Override
    public void clearCache() {
        // Emptying the cache makes the next loadCategoryEvents call search again.
        mEventsCache.clear();
    }

    @Override
    public PageLoader getPageLoader(String tag) {
        // There is one section, so the tag is not consulted and every tag gets the same loader.
        return mCategoryEventsManager.pageLoader();
    }

    @Override
    public boolean isFavorite() {
        return false;
    }

    @Override
    public void load() {
        // The details request is asynchronous while the tab is set up right away, so events can
        // load before the header arrives; calling load again, as the retry action does, repeats
        // all three steps.
        ZalneVanProgressDialog.getInstance().showDialog(host());
        CatalogCategoryServices.getCategoryInfo(host(), entityId(), mGetCategoryByIdListener);
        safeHostActivityOperation(() -> host().setupTabs(buildTabDescriptors(), 0));
    }

    @Override
    public void loadEventsForTag(String tag) {
        // Ignores the tag for the same reason as getPageLoader.
        mCategoryEventsManager.loadList();
    }

    @Override
    public void requestRegularHeaderContent() {

    }

    @Override
    public void updateFollowStatus() {

    }

    private void loadCategoryEvents() {
        // Searches only on an empty cache; otherwise the cached list goes to the host without a
        // request.
        if (mEventsCache.isEmpty()) {
            // Asks for at most six events from offset 0, sorted by local event date, then
            // distance. entityId must be numeric: "5" becomes 5, but "abc" makes Integer.valueOf
            // throw NumberFormatException before any request is sent.
            SearchEventsRequest searchEventsRequest = new SearchEventsRequest.Builder()
                    .limit(CATEGORY_EVENT_REQUEST_COUNT)
                    .sortPreference("eventDateLocal asc,distance asc")
                    .groupingEvents(true)
                    .start(0)
                    .categoryId(Integer.valueOf(entityId()))
                    .sourceIds(mSourceIds)
                    .build();
            SearchCatalogEventServices.searchEventsByCategoryOrGroupingId(host(),
                    searchEventsRequest, entityId(), mCategoryEventsListener);
        } else {
            notifyEventsLoaded();
        }
    }

    private final SHApiResponseListener<Category> mGetCategoryByIdListener = new SHApiResponseListener<Category>() {
        @Override
        public void onSuccess(Category category) {
            onCategoryModelLoaded(category);
        }

        @Override
        public void onFailure(SHApiErrorResponse shApiErrorResponse) {
            // The retry action reruns load, which shows the progress dialog and requests the
            // details again.
            showRetryDialog(null, ()-> load());
        }
    };

    private final SHApiResponseListener<GetEventsResp> mCategoryEventsListener = new SHApiResponseListener<GetEventsResp>() {
        @Override
        public void onSuccess(GetEventsResp resp) {
            // Appends the response's events to the cache, then shows them.
            mEventsCache.addAll(resp.getEvents());
            notifyEventsLoaded();
        }

        @Override
        public void onFailure(SHApiErrorResponse error) {
            // The host still gets the list, here the unchanged cache, so the section is updated
            // even when the search fails.
            notifyEventsLoaded();
        }
    };

    public static CategoryLandingPresenter newInstance(
            LandingActivity activity, String entityId,
            List<String> sourceIds, boolean enableFavorite) {
        return new CategoryLandingPresenter(activity, entityId, sourceIds, enableFavorite);
    }

    private void notifyEventsLoaded() {
        // Sends the cache with the manager's message resources, see-all text and emptyAction, all
        // under the events tag.
        safeHostActivityOperation(() -> host().setEventList(
                TAG_CATEGORY_EVENTS, mEventsCache,
                mCategoryEventsManager.favoriteTitleMessageRes(),
                mCategoryEventsManager.favoriteMessageRes(),
                mCategoryEventsManager.seeAllTextRes(),
                mCategoryEventsManager.emptyAction()));
    }

    private void onCategoryModelLoaded(Category category) {
        // Kept in a field because the header lambda reads mCategory rather than the parameter.
        mCategory = category;
        ImageWrapper primaryImageWrapper = ImageHelper.getPrimaryImageWrapper(category.getImages());
        safeHostActivityOperation(() ->
                host().setHeaderContent(primaryImageWrapper, com.zalnevan.uikit.R.drawable.loading_category_grouping,
                        mCategory.getName(), Navigation.INSTANCE.generateCategoryURI(mCategory.getId()), false));
        // The category id is turned into a string with String.valueOf before it goes to
        // logLanding.
        logLanding(3, String.valueOf(category.getId()), category.getName(), null, null, category.getImageUrl());
    }

}
