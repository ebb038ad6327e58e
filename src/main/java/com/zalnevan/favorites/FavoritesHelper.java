/*
 * Keeps the locally stored favorites (followed events, performers and venues) in step with the
 * follows service. Follow and unfollow calls build Follow records through makeEntitiesList and
 * change the local cache at once. The failure callback of each request undoes that change, then
 * passes the result on to an optional caller listener. refreshFavorites either uploads favorites
 * that exist only locally, in batches chained through AddUserFavoritesListener, or fetches the
 * server's list. Either path ends in fetchUserFavorites, which posts fetching, fetched or failed
 * events on RxBus, and all state lives in FavoritesPrefs apart from a shared request tag.
 */
package com.zalnevan.favorites;

import android.text.TextUtils;

import com.zalnevan.accountentry.profile.User;
import com.zalnevan.architecture.rx.RxBus;
import com.zalnevan.core.models.Event;
import com.zalnevan.core.models.Performer;
import com.zalnevan.core.models.favorites.Follow;
import com.zalnevan.core.models.favorites.FollowEnum;
import com.zalnevan.core.models.favorites.GetFollowsResp;
import com.zalnevan.favorites.api.follows.FollowsServices;
import com.zalnevan.favorites.events.UserFavoritesFetchFailedEvent;
import com.zalnevan.favorites.events.UserFavoritesFetchedEvent;
import com.zalnevan.favorites.events.UserFavoritesFetchingEvent;
import com.zalnevan.network.retrofit.SHApiErrorResponse;
import com.zalnevan.network.retrofit.SHApiResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FavoritesHelper {

    /**
     * Request tag passed with every follow and unfollow call; the batch uploads and fetches pass a
     * fresh Object each time instead.
     */
    private final static Object mObject = new Object();

    public static void followEvents(List<String> eventIds, String userId){
        follow(eventIds, userId, FollowEnum.EntityType.EVENT, null);
    }

    public static void followEvents(List<String> eventIds, String userId, SHApiResponseListener<Void>
            responseHandler){
        follow(eventIds, userId, FollowEnum.EntityType.EVENT, responseHandler);
    }

    /**
     * Wraps the single id in a fixed-size list and follows it for the currently signed-in user,
     * with no result listener.
     */
    public static void followEvent(Event event){
        List<String> ids = Arrays.asList(event.getId());
        followEvents(ids, User.getInstance().getUserGuid());
    }

    public static void followPerformers(List<String> performerIds, String userId) {
        follow(performerIds, userId, FollowEnum.EntityType.PERFORMER, null);
    }

    public static void followPerformer(Performer performer){
        List<String> ids = Arrays.asList(performer.getId());
        followPerformers(ids, User.getInstance().getUserGuid());
    }

    public static void followVenues(List<String> venueIds, String userId){
        follow(venueIds, userId, FollowEnum.EntityType.VENUE, null);
    }

    public static void followVenues(List<String> venueIds, String userId, SHApiResponseListener<Void> responseHandler){
        follow(venueIds, userId, FollowEnum.EntityType.VENUE, responseHandler);
    }

    public static void unfollowPerformers(List<String> performerIds, String userGuid) {
        unfollow(performerIds, userGuid, FollowEnum.EntityType.PERFORMER, null);
    }

    public static void unfollowPerformers(List<String> performerIds, String userGuid,
                                   SHApiResponseListener<Void> responseListener) {
        unfollow(performerIds, userGuid, FollowEnum.EntityType.PERFORMER, responseListener);
    }

    public static void unfollowEvents(List<String> eventIds, String userGuid){
        unfollow(eventIds, userGuid, FollowEnum.EntityType.EVENT, null);
    }

    public static void unfollowEvents(List<String> eventIds, String userGuid,
                                      SHApiResponseListener<Void> responseListener){
        unfollow(eventIds, userGuid, FollowEnum.EntityType.EVENT, responseListener);
    }

    public static void unfollowVenues(List<String> venueIds, String userGuid){
        unfollow(venueIds, userGuid, FollowEnum.EntityType.VENUE, null);
    }

    public static void unfollowVenues(List<String> venueIds, String userGuid,
                                      SHApiResponseListener<Void> responseListener){
        unfollow(venueIds, userGuid, FollowEnum.EntityType.VENUE, responseListener);
    }

    /**
     * Fills in the defaults used by every public follow method: source SH, FOLLOW for both
     * createdBy and clickedBy, and the MY_ACCOUNT page name.
     */
    private static void follow(List<String> entityIds, String userGuid, FollowEnum.EntityType entityType,
                        SHApiResponseListener<Void> responseHandler){
        follow(entityIds, userGuid, entityType, FollowEnum.RelationshipSource.SH,
                FollowEnum.CreatedBy.FOLLOW, FollowEnum.CreatedBy.FOLLOW,
                FollowEnum.PageName.MY_ACCOUNT, responseHandler);
    }

    /**
     * The new follows are cached before the PUT is sent, so readers of FavoritesPrefs see them at
     * once; the anonymous listener forwards success, failure and onResponse to responseHandler
     * only when it is not null.
     */
    private static void follow(List<String> entityIds, String userGuid, FollowEnum.EntityType entityType,
                        FollowEnum.RelationshipSource relationshipSource,
                        FollowEnum.CreatedBy createdBy, FollowEnum.CreatedBy clickedBy,
                        FollowEnum.PageName pageName,
                        final SHApiResponseListener<Void> responseHandler) {

        final List<Follow> entities = makeEntitiesList(entityIds, entityType,
                FollowEnum.Action.FOLLOW, relationshipSource, createdBy, clickedBy, pageName);

        // Saved optimistically; rolled back if the request fails
        saveFavoritesToLocalCache(entities);

        FollowsServices.putFollows(mObject, userGuid, entities, new SHApiResponseListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(response);
                }
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                // Removes exactly the records saved above before the caller's onFailure runs, so a
                // listener that reads the cache already sees the rolled-back state.
                removeFavoritesFromLocalCache(entities);

                if (responseHandler != null) {
                    responseHandler.onFailure(errorResponse);
                }
            }

            @Override
            public void onResponse() {
                if (responseHandler != null) {
                    responseHandler.onResponse();
                }
            }
        });
    }

    private static void unfollow(List<String> entityIds, String userGuid, FollowEnum.EntityType entityType,
                                 final SHApiResponseListener<Void> responseHandler) {
        unfollow(entityIds, userGuid, entityType, FollowEnum.RelationshipSource.SH,
                FollowEnum.CreatedBy.FOLLOW, FollowEnum.CreatedBy.FOLLOW,
                FollowEnum.PageName.MY_ACCOUNT, responseHandler);
    }


    /**
     * Mirror of follow with the cache step moved after the request: the DELETE is issued first and
     * the records are removed locally right after, while it is still pending; a failure puts them
     * back through restoreFavoritesToLocalCache.
     */
    private static void unfollow(List<String> entityIds, String userGuid, FollowEnum.EntityType entityType,
                                 FollowEnum.RelationshipSource relationshipSource,
                                 FollowEnum.CreatedBy createdBy, FollowEnum.CreatedBy clickedBy,
                                 FollowEnum.PageName pageName,
                                 final SHApiResponseListener<Void> responseHandler) {

        final List<Follow> entities = makeEntitiesList(entityIds, entityType,
                FollowEnum.Action.UNFOLLOW, relationshipSource, createdBy, clickedBy, pageName);

        FollowsServices.deleteFollows(mObject, userGuid, entities, new SHApiResponseListener<Void>() {
            @Override
            public void onSuccess(Void response) {
                if (responseHandler != null) {
                    responseHandler.onSuccess(response);
                }
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                restoreFavoritesToLocalCache(entities);

                if (responseHandler != null) {
                    responseHandler.onFailure(errorResponse);
                }
            }

            @Override
            public void onResponse() {
                if (responseHandler != null) {
                    responseHandler.onResponse();
                }
            }
        });

        // Runs once deleteFollows has been called, not in onSuccess, so the favorite disappears
        // locally without waiting for the server's answer.
        removeFavoritesFromLocalCache(entities);
    }

    /**
     * Re-fetches the server list; called when an upload batch fails.
     */
    static void reloadFavorites() {
        fetchUserFavorites();
    }

    /**
     * Re-adds records removed by an unfollow whose request failed; it is a plain save under a name
     * that states its purpose.
     */
    static void restoreFavoritesToLocalCache(List<Follow> entities) {
        saveFavoritesToLocalCache(entities);
    }

    /**
     * Public overload that uses the HOME_PAGE page name, unlike follow and unfollow here, which
     * pass MY_ACCOUNT.
     */
    public static List<Follow> makeEntitiesList(List<String> entityIds, FollowEnum.EntityType entityType,
                                          FollowEnum.Action action) {
        return makeEntitiesList(entityIds, entityType, action, FollowEnum.RelationshipSource.SH,
                FollowEnum.CreatedBy.FOLLOW, FollowEnum.CreatedBy.FOLLOW, FollowEnum.PageName.HOME_PAGE);
    }

    /**
     * Builds one Follow per id, in list order, all sharing the given type, action and tracking
     * values. An empty id list gives an empty list, duplicate ids give duplicate records, and a
     * null list throws NullPointerException in the loop.
     */
    private static List<Follow> makeEntitiesList(List<String> entityIds, FollowEnum.EntityType entityType,
            FollowEnum.Action action, FollowEnum.RelationshipSource relationshipSource,
            FollowEnum.CreatedBy createdBy, FollowEnum.CreatedBy clickedBy, FollowEnum.PageName pageName) {

        List<Follow> entities = new ArrayList<>();

        for (String entityId: entityIds) {
            entities.add(new Follow(entityId, entityType, action, relationshipSource,
                    createdBy, clickedBy, pageName));
        }

         return entities;
    }

    /**
     * Maximum follows sent in one upload batch; with 45 local favorites the uploads cover indices
     * 0 to 20, 20 to 40 and 40 to 45.
     */
    private static final int FOLLOWS_COUNT_PER_REQUEST = 20;


    static void continueUploadFromIndex(int index) {
        uploadLocalFavorites(index);
    }

    /**
     * Listener for one upload batch; it holds the end index of that batch, which is where the next
     * batch starts.
     */
    private static class AddUserFavoritesListener extends SHApiResponseListener<Void> {

        private final int mNextIndex;

        public AddUserFavoritesListener(int nextIndex) {
            mNextIndex = nextIndex;
        }

        @Override
        public void onSuccess(Void response) {
            // Moves the chain on; when mNextIndex has reached the list size, uploadLocalFavorites
            // clears the local-only flag and fetches instead of sending.
            continueUploadFromIndex(mNextIndex);

        }

        @Override
        public void onFailure(SHApiErrorResponse errorResponse) {
            // A failed batch ends the chain, so the remaining batches are not sent. The local-only
            // flag stays set, so a later refresh sends them again.
            reloadFavorites();
        }
    }

    /**
     * Entry point for syncing. With the local-only flag set and favorites stored, they are
     * uploaded from index 0 and the fetch happens at the end of the chain; a set flag with nothing
     * stored is cleared before fetching. Otherwise the server list is fetched directly.
     */
    public static void refreshFavorites() {
        if (FavoritesPrefs.isFavoritesLocalOnly() == true) {

            Set<Follow> entities = FavoritesPrefs.getFavorites();
            if(entities.isEmpty() == false) {
                uploadLocalFavorites(0);
            } else {
                FavoritesPrefs.setIsFavoritesLocalOnly(false);
                fetchUserFavorites();
            }


        } else {
            fetchUserFavorites();
        }
    }

    private static void fetchUserFavorites() {

        // Posted before the request so subscribers can show progress; the callbacks below post the
        // fetched or failed event.
        RxBus.getInstance().post(new UserFavoritesFetchingEvent());

        FollowsServices.getFollows(new Object(), User.getInstance()
                .getUserGuid(), new SHApiResponseListener<GetFollowsResp>() {

            @Override
            public void onSuccess(GetFollowsResp response) {
                // Adds the server's follows to the local store through addToFavorites, rather than
                // replacing it with setFavorites as FavoritesManagerActivity does, then tells
                // subscribers the data is ready.
                FavoritesPrefs.addToFavorites(response.getFollowList());
                RxBus.getInstance().post(new UserFavoritesFetchedEvent());
            }

            @Override
            public void onFailure(SHApiErrorResponse errorResponse) {
                // The local-only flag is left as it was.
                RxBus.getInstance().post(new UserFavoritesFetchFailedEvent());
            }
        });
    }

    // Uploads locally stored favorites in batches, then fetches the server's list
    private static void uploadLocalFavorites(int index) {

        // The set is copied again for every batch, so the slice bounds are measured against the
        // favorites as they are now, not as they were when the chain started.
        List<Follow> entityList = new ArrayList<>(FavoritesPrefs.getFavorites());
        // Clamps the batch end to the list size: with 45 items, index 40 gives endIndex 45, and
        // index 45 also gives 45.
        int endIndex = Math.min(index + FOLLOWS_COUNT_PER_REQUEST, entityList.size());

        // A batch is sent only while the local-only flag is still set and index is below endIndex;
        // when index reaches the size, or the flag has been cleared elsewhere, control falls to
        // the else branch.
        if (FavoritesPrefs.isFavoritesLocalOnly() == true &&
                entityList.size() >= endIndex && index < endIndex) {

            FollowsServices.putFollows(new Object(), User.getInstance().getUserGuid(),
                    entityList.subList(index, endIndex),
                    new AddUserFavoritesListener(endIndex));
        } else {
            // Reached after the last batch or with nothing left to send; the flag is cleared
            // before fetching so the next refresh does not upload again.
            FavoritesPrefs.setIsFavoritesLocalOnly(false);
            fetchUserFavorites();
        }
    }

    /**
     * Removes each record with its own call; used both for unfollows and for rolling back a failed
     * follow.
     */
    public static void removeFavoritesFromLocalCache(List<Follow> entities) {
        for (Follow entity : entities) {
            FavoritesPrefs.removeFromFavorites(entity);
        }
    }

    private static void saveFavoritesToLocalCache(List<Follow> entities) {
        FavoritesPrefs.addToFavorites(entities);
    }

    /**
     * Linear scan of the followed events; TextUtils.equals treats two nulls as equal, so a null
     * eventId matches a stored follow whose id is null.
     */
    public static boolean isEventFavorite(String eventId) {

        Set<Follow> followedEvents = FavoritesPrefs.getFavoriteEvents();
        for (Follow followedEvent : followedEvents) {
            if(TextUtils.equals(followedEvent.getId(), eventId)) {
                return true;
            }
        }

        return false;
    }

}
